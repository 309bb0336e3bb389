/*
 * Launch screen that runs the startup sequence before handing off to MainActivity. If the app is
 * already marked started, it finishes and forwards at once. Otherwise it marks the app started and
 * shows the guide image. It then runs a chain of steps: privacy agreement, then the permission
 * step, then the update check, then MainActivity. A push message carried by the launch intent is
 * consumed here. The result is kept in launchPushMessageConsumed, which later decides what the
 * MainActivity intent carries.
 */
package com.renbenix.obtenix.phone.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.activity.base.BaseActivity
import com.renbenix.obtenix.application.ActivityLifecycleManager
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.application.AppStartStatus
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.phone.keepalive.RestartManager
import com.renbenix.obtenix.phone.rtc.push.QmPushManager
import com.renbenix.obtenix.phone.ui.navigation.ServiceAgreementNavigationHelper
import com.renbenix.obtenix.qmsdk.common.BitmapTool
import com.renbenix.obtenix.phone.update.PhoneUpdateVersionManager
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.ui.dialog.privacy.PrivacyDialog
import com.renbenix.obtenix.ui.dialog.privacy.PrivacyDialogHelper
import com.renbenix.obtenix.ui.dialog.privacy.SpannableTextClick
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.update.ICommonUpdateCallback

/**
 * 启动页面
 */
class LogoActivity : BaseActivity() {
    var iv_guide: ImageView? = null
    /**
     * Kept so the confirm callback can dismiss the dialog; it stays null when privacy was already
     * agreed.
     */
    var privacyDialog: PrivacyDialog? = null
    /**
     * Set in onCreate from consumeLaunchPushMessage and read by buildMainActivityIntent, so it
     * must be assigned before that intent is built.
     */
    private var launchPushMessageConsumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate:$this")
        // Repeat launch path. finish() does not end this block, so the push message is still
        // consumed before the intent is built, and that intent then carries the consumed flag.
        if (AppStartStatus.isAppStatusStarted()) {
            finish()
            Logger.info("LogoActivity onCreate,but started already!")
            launchPushMessageConsumed = consumeLaunchPushMessage("already_started")
            startActivity(buildMainActivityIntent())
            return
        }
        // Marked before any UI is set up, so any later LogoActivity instance takes the
        // early-forward branch above.
        AppStartStatus.setStarted()

        setContentView(setLayout())
        init()
        // The cold-start path records whether the launch intent's push message was consumed;
        // buildMainActivityIntent reads this flag when the chain reaches MainActivity.
        launchPushMessageConsumed = consumeLaunchPushMessage("cold_start")
        QmPushManager.getInstance().connectPush(this)
    }

    override fun onResume() {
        super.onResume()
        Logger.info("onResume:$this")
    }

    override fun onPause() {
        super.onPause()
        Logger.info("onPause:$this")
    }

    override fun onStop() {
        super.onStop()
        Logger.info("onStop:$this")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("onDestroy:$this")
    }

    private fun init() {
        Logger.info("init enter")
        // Without an application context the startup chain cannot proceed, so the app is
        // force-restarted instead.
        if (ApplicationContext.application != null) {
            val activity = this@LogoActivity
            ActivityOrientationHelper.setOrientationPortrait(activity)
            iv_guide = findViewById<ImageView>(R.id.iv_guide)
            BitmapTool.loadbitmap(iv_guide, R.drawable.pic_guide_phone, activity)
            BitmapTool.clipping(iv_guide, this@LogoActivity)
            Logger.info("activetylist:" + ActivityLifecycleManager.activityStack)
            privatePolicyProcedure()
        } else { //异常，重启。
            RestartManager.getInstance().forceRestart()
        }
    }

    /**
     * Goes straight to the update check. If starting that check throws, the error is only logged
     * and notUpdateNextProcedure is never reached, so the screen stays up.
     */
    fun verifyPermissions(activity: Activity?) {
        try {
            storagePermissionOkNextProcedure()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("ex:" + e.message)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.info("onRequestPermissionsResult:$requestCode")
        // Only request code 100 resumes the chain; results for any other code are logged and
        // ignored.
        if (requestCode == 100) {
            storagePermissionOkNextProcedure()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back triggers RestartManager exit, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RestartManager.getInstance().exit()
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun privatePolicyProcedure() {
        // The stored agreement flag decides whether the dialog is skipped or shown.
        val isPrivacyAgrred: Boolean = FirstUseGuideStorage.getInstance().isPrivacyAgreementDone()
        Logger.info("privatePolicyProcedure, privacy:$isPrivacyAgrred")
        if (isPrivacyAgrred) {
            //已经同意隐私声明
            privatePolicyOkNextProcedure()
        } else {
            // Confirm saves the agreement, initialises push, dismisses the dialog and continues
            // the chain; cancel exits the app.
            privacyDialog = PrivacyDialogHelper().showPrivacyDialog(
                this@LogoActivity as AppCompatActivity,
                AppInfoContext.getInstance().appName,
                object : PrivacyDialog.ClickInterface {
                    override fun doConfirm() {
                        Logger.info("privacy confirmed")
                        FirstUseGuideStorage.getInstance().setPrivacyAgreementDone()
                        QmPushManager.initPush(ApplicationContext.application)
                        // Dismissal is wrapped so that a failure there is logged and
                        // privatePolicyOkNextProcedure still runs.
                        if (privacyDialog != null) {
                            try {
                                privacyDialog!!.dismiss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.error("ex:" + e.message)
                            }
                        }
                        privatePolicyOkNextProcedure()
                    }

                    override fun doCancel() {
                        Logger.error("privacy cancelled")
                        RestartManager.getInstance().exit()
                    }
                },
                object : SpannableTextClick() {
                    override fun onClick(view: View) {
                        Logger.info("service agreement click")
                        val helper = ServiceAgreementNavigationHelper()
                        helper.goToServiceAgreement(this@LogoActivity)
                    }
                },
                object : SpannableTextClick() {
                    override fun onClick(view: View) {
                        Logger.info("privacy policy click")
                        val helper = ServiceAgreementNavigationHelper()
                        helper.goToPrivacyPolicy(this@LogoActivity)
                    }
                }
            )
        }
    }

    private fun privatePolicyOkNextProcedure() {
        verifyPermissions(this@LogoActivity)
    }

    private fun storagePermissionOkNextProcedure() {
        // Network or parse error, no update needed, user cancel and download failure all lead to
        // notUpdateNextProcedure. Startup therefore moves on in each of these cases, and a
        // download failure also shows a toast first.
        PhoneUpdateVersionManager.getInstance().checkPhoneUpdate(
            this@LogoActivity,
            true,
            null,
            object : ICommonUpdateCallback {
                override fun onVersionNetworkError() {
                    Logger.error("onVersionNetworkError")
                    notUpdateNextProcedure()
                }

                override fun onVersionParseError() {
                    Logger.error("onVersionParseError")
                    notUpdateNextProcedure()
                }

                override fun onNotNeedUpdate(version: String?) {
                    notUpdateNextProcedure()
                }

                override fun onUserCancel(message: String?) {
                    notUpdateNextProcedure()
                }

                override fun onDownloadError(message: String?) {
                    val errorStr =
                        StringsValue.getStringByID(R.string.update_download_error)
                    ToastManager.showUiToast(errorStr)
                    notUpdateNextProcedure()
                }

                // Progress reports are ignored; they neither update the UI nor advance the chain.
                override fun onDownloading(progress: Int) {
                }
            })
    }

    private fun notUpdateNextProcedure() {
        Logger.info("notUpdateNextProcedure")
        val activity = this@LogoActivity
        // Start and finish run through runOnUiThread, so they happen on the UI thread whichever
        // thread delivered the update callback.
        ApplicationContext.runOnUiThread {
            activity.startActivity(activity.buildMainActivityIntent())
            activity.finish()
        }
    }

    /**
     * Example: a push launch intent for which getPushMessage returned false still gives
     * forwardPushClick true. It is copied with its extras but gets no consumed extra. A plain
     * launcher intent gives a fresh MainActivity intent.
     */
    private fun buildMainActivityIntent(): Intent {
        val launchIntent = intent
        val forwardPushClick =
            launchPushMessageConsumed || QmPushManager.getInstance().isPushMessageIntent(launchIntent)
        val intent = if (forwardPushClick) {
            Intent(launchIntent)
        } else {
            Intent(applicationContext, MainActivity::class.java)
        }
        // Retargets a copied launch intent so its component is always MainActivity, whatever it
        // originally pointed to.
        intent.setClass(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Tells MainActivity that this push message was already consumed here.
        if (launchPushMessageConsumed) {
            intent.putExtra("com.renbenix.obtenix.phone.rtc.push.extra.PUSH_MESSAGE_CONSUMED", true)
        }
        Logger.info(
            "LogoActivity start MainActivity, forwardPushClick=$forwardPushClick pushConsumed=$launchPushMessageConsumed action=${launchIntent?.action}"
        )
        return intent
    }

    /**
     * Returns false for non-push intents without calling getPushMessage; otherwise it returns
     * getPushMessage's result. The source argument is only used in the log line.
     */
    private fun consumeLaunchPushMessage(source: String): Boolean {
        val pushManager = QmPushManager.getInstance()
        if (!pushManager.isPushMessageIntent(intent)) {
            return false
        }
        val consumed = pushManager.getPushMessage(intent)
        Logger.info("LogoActivity push click consume source=$source consumed=$consumed")
        return consumed
    }

    /**
     * Layout resource inflated by onCreate on the cold-start path only.
     */
    private fun setLayout(): Int {
        return R.layout.activity_logo
    }
}
