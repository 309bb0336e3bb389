/*
 * Keeps at most one instance of the given class and creates it on demand by reflection through its
 * no-argument constructor. All three methods are synchronized on this factory, so creation, lookup
 * and release don't interleave. Release clears the slot only when handed the very instance it
 * holds, so passing a stale fragment can't drop a newer one.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory

open class CallFragmentInstanceManagerFactory<T>(val tClass: Class<T>) {
    private var ourInstance: T? = null

    @Synchronized
    fun getExistInstanceOrCreate(peerInfo: IPeerInfo): T? {
        val existCallFragment = ourInstance != null
        Logger.info(
            "CallFragment createInstance, peer:${peerInfo.peerId}; " +
                    "exist:$existCallFragment, $ourInstance"
        )
        if (ourInstance == null) {
            ourInstance = tClass.getDeclaredConstructor().newInstance()
            Logger.info(
                "new create call fragment:$ourInstance,activity:" +
                        FragmentControllerFactory.legacyController.owner
            )
        }
        return ourInstance
    }

    @Synchronized
    fun getInstance(): T? {
        return ourInstance
    }

    @Synchronized
    fun releaseInst(callFragment: T?) {
        Logger.info(
            "CallFragment releaseInst:$ourInstance,activity:" +
                    FragmentControllerFactory.legacyController.owner
        )
        // An identity comparison, not equals, decides the match; a mismatch leaves the current
        // instance in place.
        if (ourInstance === callFragment) {
            ourInstance = null
        } else {
            Logger.error("current instance not match callFragment to release:$callFragment")
        }
    }
}
