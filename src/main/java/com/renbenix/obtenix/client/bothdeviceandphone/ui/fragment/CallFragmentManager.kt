/*
 * Holds the call fragment class registered through init and routes both outgoing and incoming call
 * navigation to that same class on the legacy controller. Before init runs, both navigation calls
 * only log an error. getExistCallFragment looks the fragment up using the class's full name as the
 * tag. It logs a mismatch against the registered class but still performs the lookup.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory

object CallFragmentManager {
    var callFragmentClass: Class<*>? = null
        private set

    fun init(callFragmentClass: Class<*>) {
        this.callFragmentClass = callFragmentClass
    }

    fun chgCallOutFragment() {
        if (callFragmentClass != null) {
            FragmentControllerFactory.legacyController.chgFragment(callFragmentClass!!)
        } else {
            Logger.error("chgCallOutFragment, but callFragmentClass null")
        }
    }

    fun chgCallInFragment() {
        if (callFragmentClass != null) {
            FragmentControllerFactory.legacyController.chgFragment(callFragmentClass!!)
        } else {
            Logger.error("chgCallInFragment, but callFragmentClass null")
        }
    }

    fun <T> getExistCallFragment(tClass: Class<T>): T? {
        try {
            if (tClass != callFragmentClass) {
                Logger.error("tClass SHOULD equal callFragmentClass:$tClass")
            }
            // Any exception from the lookup or cast is logged and turned into a null result.
            return FragmentControllerFactory.legacyController.getFragmentByTag(tClass.name) as T?
        } catch (ex: Exception) {
            Logger.error("getExistCallFragment ex:${ex.message}")
            ex.printStackTrace()
            return null
        }
    }
}
