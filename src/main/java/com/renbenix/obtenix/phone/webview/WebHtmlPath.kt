/*
 * Holds three fixed path prefixes under which H5 and help pages live.
 */
package com.renbenix.obtenix.phone.webview

/**
 * Web/html path constants.
 */
internal object WebHtmlPath {
    const val APP_H5_BASE = "/web/html/apph5"
    const val FRONT_H5_BASE = "/web/fronth5"
    const val HELP_H5_PAGES_BASE = "/help/h5pages"
}
