/*
 * Fragment base that writes each lifecycle step to the debug log and stops touches on its root
 * view from passing through.
 */
package com.renbenix.obtenix.ui.fragment

import android.os.Bundle
import android.view.View
import com.renbenix.obtenix.log.Logger

open class BaseControllerFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // consume all touches so they do not reach views underneath
        view.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        // The listener is set before super, so subclass onViewCreated code that calls super first
        // already runs with touches consumed.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // javaClass gives the runtime subclass, so the log names the concrete screen.
        Logger.debug("onStart:${javaClass.simpleName}")
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("onStop:${javaClass.simpleName}")
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("onResume:${javaClass.simpleName}")
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("onPause:${javaClass.simpleName}")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug("onDestroy:${javaClass.simpleName}")
    }
}
