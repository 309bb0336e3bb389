/*
 * Declares two mutable Long call-duration settings that a config holder must provide.
 */
package com.renbenix.obtenix.kmp.client.common.config

interface IAppConfigCallDurationTimeoutThreshTime {

    var callDurationTimeoutThreshTime: Long

    var callDurationMaxTime: Long
}
