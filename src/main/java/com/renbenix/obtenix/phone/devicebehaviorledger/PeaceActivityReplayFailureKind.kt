/*
 * Seven lowercase failure categories, used as the kind of PeaceActivityReplayFailureInfo.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

enum class PeaceActivityReplayFailureKind {
    network,
    http,
    business_retCode,
    response_parse,
    empty_file_url,
    empty_response,
    unknown
}
