/*
 * A fragment hook that answers, as a Boolean, whether it intercepts a key-down event.
 */
package com.renbenix.obtenix.ui.fragment.fragmentcontroller

import android.view.KeyEvent

interface IFragmentKeyEventInterceptor {
    fun interceptOnKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
