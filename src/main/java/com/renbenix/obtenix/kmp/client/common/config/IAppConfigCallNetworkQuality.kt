/*
 * Declares the call-quality settings a config holder must provide: integer thresholds for each
 * video codec and for speed, and switches and policies for route quality and two-party video
 * adaptation. The switches and policies are nullable strings rather than booleans, so an unset
 * value reads as null.
 */
package com.renbenix.obtenix.kmp.client.common.config

interface IAppConfigCallNetworkQuality {

    var callNetworkQualityQpThreshForVp8: Int

    var callNetworkQualityQpThreshForVp9: Int

    var callNetworkQualityQpThreshForH264: Int

    var callNetworkQualitySpeedThresh: Int

    var callRouteQualityEvaluateEnabled: String?

    var callTwoPartyVideoAdaptiveEnabled: String?

    var callTwoPartyVideoAdaptiveApplyEnabled: String?

    var callTwoPartyVideoAdaptiveL2ApplyEnabled: String?

    var callTwoPartyVideoAdaptiveObserveOnly: String?

    var callTwoPartyVideoAdaptivePolicy: String?

    var callRouteQualityP2pBadRelayFallbackEnabled: String?

    var callRouteQualityP2pBadRelayFallbackPolicy: String?
}
