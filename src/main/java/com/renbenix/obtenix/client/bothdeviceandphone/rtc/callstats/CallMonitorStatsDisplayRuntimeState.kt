/*
 * A process-wide on/off state for the stats display. A temporary override set from
 * picture-in-picture takes precedence over the persistent setting the caller passes in. Every read
 * and write of the override holds one lock, so a toggle and a read never interleave.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

object CallMonitorStatsDisplayRuntimeState {
    data class Snapshot(
        val persistentEnabled: Boolean,
        val pipOverrideEnabled: Boolean?,
        val effectiveEnabled: Boolean,
    )

    private val lock = Any()
    private var pipOverrideEnabled: Boolean? = null

    fun isEnabled(persistentEnabled: Boolean): Boolean =
        synchronized(lock) {
            // A null override means the persistent setting decides.
            pipOverrideEnabled ?: persistentEnabled
        }

    fun toggleFromPip(persistentEnabled: Boolean): Snapshot =
        synchronized(lock) {
            // With persistent true and no override, the current value is true and the override
            // becomes false; toggling again sets it to true.
            val currentEnabled = pipOverrideEnabled ?: persistentEnabled
            val nextEnabled = !currentEnabled
            pipOverrideEnabled = nextEnabled
            Snapshot(
                persistentEnabled = persistentEnabled,
                pipOverrideEnabled = nextEnabled,
                effectiveEnabled = nextEnabled,
            )
        }

    /**
     * Returns whether an override existed before it was cleared.
     */
    fun clearPipOverride(reason: String): Boolean =
        synchronized(lock) {
            val hadOverride = pipOverrideEnabled != null
            pipOverrideEnabled = null
            hadOverride
        }

    fun snapshot(persistentEnabled: Boolean): Snapshot =
        synchronized(lock) {
            // The override is read once under the lock, so both fields of the Snapshot agree.
            val override = pipOverrideEnabled
            Snapshot(
                persistentEnabled = persistentEnabled,
                pipOverrideEnabled = override,
                effectiveEnabled = override ?: persistentEnabled,
            )
        }
}
