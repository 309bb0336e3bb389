/*
 * Gson decodes the response into this wrapper, and parse uses data only when retCode equals 1.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable.ServiceUnavailableDetailPayload

data class ServiceUnavailableDetailWebResultDto(
    val retCode: Int? = null,
    val data: ServiceUnavailableDetailPayload? = null
)
