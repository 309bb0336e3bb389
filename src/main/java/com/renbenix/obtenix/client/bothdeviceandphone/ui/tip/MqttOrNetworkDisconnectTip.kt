package com.renbenix.obtenix.client.bothdeviceandphone.ui.tip

// refreshNetTip 字序：physicalConnectivity → isLogin → isConnected → warmRecovery。businessNotOk 只观测不展示。
internal fun decideLegacyNetTipRefresh(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    // Physical loss is checked first, so it shows even when logged out or when mqtt reports
    // connected.
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    // When logged out the tip is hidden whatever the mqtt state.
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    return LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK                         // 只观测不展示
}

// delayed 字序：physicalConnectivity → isLogin → isConnected → !publicOK(publicConnectivity 否决) → warmRecovery → SHOW。
internal fun decideLegacyNetTipDelayedDisplay(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    // publicConnectivityOK == false → publicConnectivity 否决；null 不否决。
    if (snapshot.publicConnectivityOK == false) return LegacyNetTipDecision.SHOW_PUBLIC_CONNECTIVITY_NOT_OK
    // The public check comes first, so warm-recovery suppression never hides a public-connectivity
    // failure.
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    return LegacyNetTipDecision.SHOW_BUSINESS_NOT_OK
}

// displayed tip 重查字序：physicalConnectivity → isLogin → isConnected → warmRecovery，其余保持当前提示。
internal fun decideLegacyDisplayedTipRecheck(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    // The recheck never raises a business or public tip; it only hides, suppresses, shows
    // disconnection or keeps what is shown.
    return LegacyNetTipDecision.KEEP_CURRENT_TIP
}
