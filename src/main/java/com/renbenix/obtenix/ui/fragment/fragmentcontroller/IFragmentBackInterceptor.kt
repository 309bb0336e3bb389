/*
 * A fragment hook that answers, as a Boolean, whether it intercepts a back action.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller

interface IFragmentBackInterceptor {
    fun interceptBack(): Boolean
}
