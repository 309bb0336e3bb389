/*
 * Holds a service-unavailable state; for inactive states the parser leaves all fields except
 * schemaVersion, stateId and updatedAt null.
 */
package com.renbenix.obtenix.phone.serviceunavailable

data class ServiceUnavailableDetail(
    val schemaVersion: Int,
    val active: Boolean,
    val stateId: String?,
    val type: String?,
    val title: String?,
    val detail: String?,
    val startedAt: String?,
    val estimatedRecoveryAt: String?,
    val retryAfterSeconds: Int?,
    val updatedAt: String?,
    val expiresAt: String?
)
