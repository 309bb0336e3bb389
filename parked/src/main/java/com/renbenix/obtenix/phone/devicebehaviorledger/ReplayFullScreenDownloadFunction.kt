/*
 * Wraps a ReplaySheetController as a bound two-argument function reference to its downloadClip
 * method, so the download action can be handed around as a Function2 that returns that method's
 * Boolean result.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity, owner class, method name and JVM signature passed to the base class identify which
 * method this reference stands for, and the controller is kept as its bound receiver.
 */
private class ReplayFullScreenDownloadFunction(
    receiver: PeaceActivityReplayNavigation.ReplaySheetController,
) : FunctionReferenceImpl(
    2,
    receiver,
    PeaceActivityReplayNavigation.ReplaySheetController::class.java,
    "downloadClip",
    "downloadClip(" +
        "Lcom/renbenix/obtenix/phone/devicebehaviorledger/PeaceActivityReplayNavigationArgs;" +
        "Lcom/renbenix/obtenix/phone/devicebehaviorledger/PeaceActivityReplayPlayableClip;" +
        ")Z",
    0,
), Function2<PeaceActivityReplayNavigationArgs, PeaceActivityReplayPlayableClip, Boolean> {
    /**
     * The base class stores the receiver untyped, so it is cast back to the controller before both
     * arguments are forwarded unchanged.
     */
    override fun invoke(
        args: PeaceActivityReplayNavigationArgs,
        clip: PeaceActivityReplayPlayableClip,
    ): Boolean = (receiver as PeaceActivityReplayNavigation.ReplaySheetController).downloadClip(args, clip)
}
