/*
 * Reasons a local H5 page is deemed unavailable, each paired with a lowercase string for logs.
 */
package com.renbenix.obtenix.phone.webview

enum class LocalH5FailureReason(val logValue: String) {
    BLANK_CONFIG("blank_config"),
    INVALID_CONFIG("invalid_config"),
    PROBE_UNAVAILABLE("probe_unavailable"),
    HTTP_STATUS("http_status"),
    EMPTY_BODY("empty_body"),
    TIMEOUT("timeout"),
    IO_EXCEPTION("io_exception"),
    EXCEPTION("exception")
}
