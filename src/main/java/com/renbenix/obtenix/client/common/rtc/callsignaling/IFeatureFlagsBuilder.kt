/*
 * Turns an optional existing feature-flag string into a new, optional one.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

interface IFeatureFlagsBuilder {
    fun buildFeatureFlags(existFlags: String?): String?
}
