/*
 * Connects the service-unavailable state controller to whichever activity is in the foreground.
 * After initialize, ret-code signals from the network layer feed the controller, and its state and
 * event callbacks are posted to the main thread. State changes show, update or dismiss the dialog
 * fragment, and one-off events become toasts. Lifecycle callbacks track the resumed activity
 * through a weak reference and keep automatic refresh on only while that activity is resumed. An
 * event that arrives with no usable activity is held and replayed on the next resume.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.renbenix.obtenix.network.qmrequest.callback.ServiceUnavailableRetCodeObserver

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object PhoneServiceUnavailableCoordinator {

    /**
     * Makes initialize idempotent, so the listener and lifecycle callbacks are registered at most
     * once even if it is called again.
     */
    private val initialized = AtomicBoolean(false)
    private val requestScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Weak, so a left-behind activity can still be collected. It is cleared when that same
     * activity pauses.
     */
    private var resumedActivity: WeakReference<Activity> = WeakReference(null)
    /**
     * Holds at most one undelivered event, and a newer one replaces it. It is read and written
     * only inside main-thread posts.
     */
    private var pendingEvent: ServiceUnavailableUiEventNotification? = null

    /**
     * Automatic refresh starts off and is switched on by the first activity resume.
     */
    private val controller = ServiceUnavailableStateController(
        scope = requestScope,
        fetcher = Qm2HttpsServiceUnavailableDetailFetcher(),
        initialAutomaticRefreshEnabled = false,
        observer = ::onStateChanged,
        eventObserver = ::onUiEvent
    )

    @JvmStatic
    fun initialize(application: Application) {
        if (!initialized.compareAndSet(false, true)) return
        ServiceUnavailableRetCodeObserver.setListener(controller::onServiceUnavailableSignal)
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    @JvmStatic
    fun checkRecovery() {
        controller.checkRecovery()
    }

    internal fun currentState(): ServiceUnavailableUiState = controller.state

    private fun onStateChanged(state: ServiceUnavailableUiState) {
        mainHandler.post { render(resumedActivity.get(), state) }
    }

    private fun onUiEvent(notification: ServiceUnavailableUiEventNotification) {
        mainHandler.post {
            // Relevance is checked against the controller state at delivery time, so an event made
            // stale while waiting in the queue is dropped.
            if (!notification.isRelevantTo(controller.state)) return@post
            val activity = resumedActivity.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                pendingEvent = notification
            } else {
                showEvent(activity, notification.event)
            }
        }
    }

    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = WeakReference(activity)
            controller.setAutomaticRefreshEnabled(true)
            // Rendering on resume brings the dialog up to date with state changes made while no
            // activity was resumed. It then replays a held event only if that event still matches
            // the current state.
            mainHandler.post {
                render(activity, controller.state)
                pendingEvent?.let { event ->
                    pendingEvent = null
                    if (event.isRelevantTo(controller.state)) showEvent(activity, event.event)
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Only the tracked activity clears the reference. A late pause from an older activity,
            // arriving after a new one resumed, therefore does not switch refresh off.
            if (resumedActivity.get() === activity) {
                resumedActivity.clear()
                controller.setAutomaticRefreshEnabled(false)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    private fun showEvent(activity: Activity, event: ServiceUnavailableUiEvent) {
        val message = when (event) {
            ServiceUnavailableUiEvent.STILL_UNAVAILABLE -> "服务仍未恢复，请稍后再试"
            ServiceUnavailableUiEvent.RECOVERED -> "服务已恢复，可以继续使用"
            ServiceUnavailableUiEvent.CHECK_FAILED -> "暂时无法获取最新状态，请稍后再试"
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    private fun render(activity: Activity?, state: ServiceUnavailableUiState) {
        // Hosts that are not a FragmentActivity never get a dialog.
        val host = activity as? FragmentActivity ?: return
        if (host.isFinishing || host.isDestroyed) return
        val manager = host.supportFragmentManager
        val existing = manager.findFragmentByTag(PhoneServiceUnavailableDialogFragment.TAG) as? PhoneServiceUnavailableDialogFragment
        // An inactive state dismisses any existing dialog, and an existing dialog is updated in
        // place. A new one is shown only before the manager saves state, because showNow throws
        // after that.
        when {
            !state.active -> existing?.dismissAllowingStateLoss()
            existing != null -> existing.render(state)
            !manager.isStateSaved -> PhoneServiceUnavailableDialogFragment.newInstance(state)
                .showNow(manager, PhoneServiceUnavailableDialogFragment.TAG)
        }
    }
}
