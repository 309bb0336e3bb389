/*
 * Defines four display categories: environment, call, operation and app.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

enum class PeaceActivityLedgerDisplayCategory {
    ENVIRONMENT,
    CALL,
    OPERATION,
    APP,
}
