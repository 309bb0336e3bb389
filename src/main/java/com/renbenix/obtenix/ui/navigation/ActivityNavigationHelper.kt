/*
 * Adds the flag pair that starts an activity as the root of a fresh task, after its existing task
 * is cleared.
 */
package com.renbenix.obtenix.ui.navigation

import android.content.Intent

/**
 * Helper to centralize launcher-restoration related navigation flags.
 */
class ActivityNavigationHelper {
    fun addLauncherLikeMainActivityNewClearFlags(intent: Intent) {
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
        // addFlags ORs both flags into the intent's existing flags and does not replace them.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        )
    }
}
