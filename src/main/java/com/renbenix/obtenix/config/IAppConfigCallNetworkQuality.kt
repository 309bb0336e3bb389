/*
 * Config contract for call network-quality thresholds: per-codec QP limits and a speed limit.
 */
package com.renbenix.obtenix.config

interface IAppConfigCallNetworkQuality {
    var callNetworkQualityQpThreshForVp8: Int
    var callNetworkQualityQpThreshForVp9: Int
    var callNetworkQualityQpThreshForH264: Int
    var callNetworkQualitySpeedThresh: Int
}
