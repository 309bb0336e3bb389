package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum

/**
 * Helpers for deciding whether an outbound CallOffer should carry [CallOfferDeliveryTracker.FIELD_DELIVERY_ID].
 *
 * Only ordinary (non-relay-restart) video CallOffers attach a deliveryId; audio calls and relay restart
 * offers do not.
 */
internal object CallOfferDeliveryParam {

    /**
     * Whether this CallOffer uses the ordinary video path that participates in deliveryId correlation.
     */
    fun shouldAttachDeliveryId(
        callOutWay: Int,
        isAudioCall: String?,
        isRelayRestartOffer: Boolean,
    ): Boolean {
        // True only when getCallWayRobustly yields 1, isAudioCall is anything but the exact string
        // "1" (null counts as not audio), and this is not a relay restart.
        return CallWayEnum.getCallWayRobustly(callOutWay) == CallWayEnum.CALL_WAY_VIDEO &&
            isAudioCall != "1" &&
            !isRelayRestartOffer
    }

    /**
     * Put a fresh deliveryId into [extraParams] when [shouldAttachDeliveryId] holds.
     *
     * @return the generated deliveryId, or null when not attached
     */
    fun putDeliveryIdIfOrdinaryVideoOffer(
        extraParams: MutableMap<String, Any>,
        callOutWay: Int,
        isAudioCall: String?,
        isRelayRestartOffer: Boolean,
    ): String? {
        if (!shouldAttachDeliveryId(callOutWay, isAudioCall, isRelayRestartOffer)) {
            return null
        }
        // Each call makes a new UUID and overwrites any deliveryId already in extraParams. The
        // return value is the only record of which id was put there.
        val deliveryId = CallOfferDeliveryTracker.newDeliveryId()
        extraParams[CallOfferDeliveryTracker.FIELD_DELIVERY_ID] = deliveryId
        return deliveryId
    }
}
