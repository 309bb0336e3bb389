/*
 * Declares three states in order: UNINITIALIZED, PREINITIALIZED, RUNNING.
 */
package com.renbenix.obtenix.client.common.rtc.call

enum class AudioManagerState {
UNINITIALIZED,
PREINITIALIZED,
RUNNING,
}
