/*
 * A fragment hook that answers, as a Boolean, whether it intercepts a fragment change that comes
 * too fast.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller

interface IFragmentChangeTooFastInterceptor {
    fun interceptTooFastChangeBlock(): Boolean
}
