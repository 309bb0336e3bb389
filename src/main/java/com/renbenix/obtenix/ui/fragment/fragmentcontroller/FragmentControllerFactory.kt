/*
 * Holds one process-wide legacy fragment controller and defines the contract it must meet. Callers
 * must run init before they read legacyController. The interface adds queries on the current tag
 * and the fragment queue to IFragmentControlManager. It also adds ways to switch fragments by
 * class or tag, or to go back.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renbenix.obtenix.platform.ui.fragment.IFragmentControlManager

object FragmentControllerFactory {
    /**
     * The getter is public, so callers can check for null before using legacyController; only init
     * sets this field.
     */
    var _legacyController: ILegacyFragmentController? = null
        private set

    /**
     * The !! throws NullPointerException if this is read before init has run.
     */
    @JvmStatic
    val legacyController: ILegacyFragmentController
        get() = _legacyController!!

    /**
     * A later call replaces the controller stored earlier.
     */
    fun init(legacyManager: ILegacyFragmentController) {
        _legacyController = legacyManager
    }

    interface ILegacyFragmentController : IFragmentControlManager {
        val owner: AppCompatActivity?

        fun isCurrentTagFragmentEqual(fragmentName: String): Boolean

        fun isCurrentTagFragmentEqual(fragmentClass: Class<*>): Boolean

        fun existFragment(fragmentClass: Class<*>): Boolean

        /**
         * @return null 说明对应的fragment对象不存在，当前处于匿栈中；
         */
        fun getFragmentByTag(tag: String?): Fragment?


        fun isCurrentTagEmpty(): Boolean

        fun isCurrentTagFragmentCallFragment(): Boolean

        fun isFragmentQueueEmpty(): Boolean

        fun chgFragment(fragmentClass: Class<*>, data: Bundle?)

        fun chgFragment(fragmentClass: Class<*>)

        /**
         * 不推荐使用
         */
        @Deprecated("")
        fun chgFragment(tag: String)

        fun chgFragmentBack()

        /**
         * 不推荐使用
         */
        @Deprecated("")
        fun chgFragment(fragmentWithTag: String, data: Bundle?)
    }
}
