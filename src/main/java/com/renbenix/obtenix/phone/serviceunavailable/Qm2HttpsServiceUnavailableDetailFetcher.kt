/*
 * Requests the outage detail and parses its data payload, returning null when there is no response
 * or the ret code is anything other than 1.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable.ServiceUnavailableDetailRequestService

class Qm2HttpsServiceUnavailableDetailFetcher(
    private val requestService: ServiceUnavailableDetailRequestService = ServiceUnavailableDetailRequestService()
) : ServiceUnavailableDetailFetcher {

    override suspend fun fetch(): ServiceUnavailableDetail? {
        val response = requestService.requestDetailGetSuspend() ?: return null
        if (response.retCode != 1) return null
        return ServiceUnavailableDetailJsonParser.parsePayload(response.data)
    }
}
