/*
 * Maps each auto-login trigger reason to a fixed policy: a log tag, an initial-delay choice,
 * whether it may wake a waiting task, and whether a transient failure is retried. A caller that
 * has seen a not-logged-in state first turns its warm-rejected flag into a reason, then turns that
 * reason into a policy. The object method, the top-level wrapper and the extension all reach the
 * same table. The JvmName pins the Java facade class for the top-level functions to
 * AutoLoginRecoveryPolicyKt.
 */
@file:JvmName("AutoLoginRecoveryPolicyKt")

package com.renbenix.obtenix.client.bothdeviceandphone.security

/**
 * 自动登录恢复策略。
 */
object AutoLoginRecoveryPolicy {
    /**
     * JvmStatic lets Java call this as a static method of AutoLoginRecoveryPolicy, without going
     * through INSTANCE.
     */
    @JvmStatic
    fun notLoggedInTriggerReason(warmRejected: Boolean): AutoLoginTriggerReason {
        return if (warmRejected) {
            AutoLoginTriggerReason.WARM_REJECTED
        } else {
            AutoLoginTriggerReason.NOT_LOGGED_IN_OBSERVED
        }
    }
}

/**
 * The when has no else branch, so a new AutoLoginTriggerReason value will not compile until it
 * gets a row here.
 */
fun autoLoginTriggerPolicy(reason: AutoLoginTriggerReason): AutoLoginTriggerPolicy = when (reason) {
    // DEFAULT is the only reason with a null logReason and the only one that skips retry after a
    // transient failure.
    AutoLoginTriggerReason.DEFAULT -> AutoLoginTriggerPolicy(
        logReason = null,
        initialDelayPolicy = AutoLoginInitialDelayPolicy.NONE,
        canWakeWaitingTask = false,
        retryAfterTransientFailure = false
    )

    AutoLoginTriggerReason.NOT_LOGGED_IN_OBSERVED -> AutoLoginTriggerPolicy(
        logReason = "not_logged_in_observed",
        initialDelayPolicy = AutoLoginInitialDelayPolicy.FAST_JITTER,
        canWakeWaitingTask = true,
        retryAfterTransientFailure = true
    )

    AutoLoginTriggerReason.WARM_REJECTED -> AutoLoginTriggerPolicy(
        logReason = "warm_rejected",
        initialDelayPolicy = AutoLoginInitialDelayPolicy.FAST_JITTER,
        canWakeWaitingTask = true,
        retryAfterTransientFailure = true
    )

    // Only a version change uses STORM_SHED, and like STARTUP_BACKGROUND it cannot wake a waiting
    // task.
    AutoLoginTriggerReason.WARM_VERSION_CHANGED -> AutoLoginTriggerPolicy(
        logReason = "warm_version_changed",
        initialDelayPolicy = AutoLoginInitialDelayPolicy.STORM_SHED,
        canWakeWaitingTask = false,
        retryAfterTransientFailure = true
    )

    // Starts with no delay but may still wake a waiting task.
    AutoLoginTriggerReason.USER_FOREGROUND_REQUIRED -> AutoLoginTriggerPolicy(
        logReason = "user_foreground_required",
        initialDelayPolicy = AutoLoginInitialDelayPolicy.NONE,
        canWakeWaitingTask = true,
        retryAfterTransientFailure = true
    )

    AutoLoginTriggerReason.STARTUP_BACKGROUND -> AutoLoginTriggerPolicy(
        logReason = "startup_background",
        initialDelayPolicy = AutoLoginInitialDelayPolicy.FAST_JITTER,
        canWakeWaitingTask = false,
        retryAfterTransientFailure = true
    )
}

fun notLoggedInTriggerReason(warmRejected: Boolean): AutoLoginTriggerReason =
    AutoLoginRecoveryPolicy.notLoggedInTriggerReason(warmRejected)

/** The same policy, for callers that ask the reason itself. */
@JvmName("autoLoginTriggerPolicyOfReason")
fun AutoLoginTriggerReason.autoLoginTriggerPolicy(): AutoLoginTriggerPolicy = autoLoginTriggerPolicy(this)
