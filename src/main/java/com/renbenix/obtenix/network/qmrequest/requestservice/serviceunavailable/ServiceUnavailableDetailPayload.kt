/*
 * Holds the service-unavailable detail fields; each is nullable and defaults to null, so an
 * instance can be built with any subset of them.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable

data class ServiceUnavailableDetailPayload(
    val schemaVersion: Int? = null,
    val active: Boolean? = null,
    val stateId: String? = null,
    val type: String? = null,
    val title: String? = null,
    val detail: String? = null,
    val startedAt: String? = null,
    val estimatedRecoveryAt: String? = null,
    val retryAfterSeconds: Int? = null,
    val updatedAt: String? = null,
    val expiresAt: String? = null,
)
