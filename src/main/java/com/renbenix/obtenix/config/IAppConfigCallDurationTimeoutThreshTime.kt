/*
 * Config contract with read-write Long call-duration limits.
 */
package com.renbenix.obtenix.config

interface IAppConfigCallDurationTimeoutThreshTime {

    var callDurationMaxTime: Long
    var callDurationTimeoutThreshTime: Long
}
