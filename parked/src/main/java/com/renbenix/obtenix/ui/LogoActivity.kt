/*
 * Launch screen that leads into the main screen through a chain of steps. If the app is already
 * marked started, onCreate forwards straight to MainActivity and finishes. Otherwise it marks the
 * app started, shows the guide image and stores the launch intent. It then moves through the
 * privacy agreement, the storage step, the update check and finally the default main activity.
 * Each step hands off to the next through callbacks, so the chain only advances when the dialog is
 * confirmed or the update manager reports an outcome.
 */
package com.renbenix.obtenix.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.activity.MainActivity
import com.renbenix.plugin.substitute.activity.base.BaseActivity
import com.renbenix.obtenix.application.ActivityListManager
import com.renbenix.obtenix.application.AppStartStatus
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.context.ApplicationContextHelper
import com.renbenix.obtenix.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.keepalive.RestartManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.rtc.push.QmPushManager
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.ui.dialog.privacy.PrivacyDialog
import com.renbenix.obtenix.ui.dialog.privacy.PrivacyDialogHelper
import com.renbenix.obtenix.ui.dialog.privacy.SpannableTextClick
import com.renbenix.obtenix.ui.navigation.ServiceAgreementNavigationHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.qmsdk.common.BitmapTool
import com.renbenix.obtenix.update.ICommonUpdateCallback
import com.renbenix.obtenix.update.PhoneUpdateManager

/**
 * @desc : 启动首页。
 */
class LogoActivity : BaseActivity() {
    var iv_guide: ImageView? = null

    /**
     * Kept so the confirm callback can dismiss the dialog it came from; it is set only when the
     * agreement has not yet been accepted.
     */
    var privacyDialog: PrivacyDialog? = null
    private val PERMISSIONS_STORAGE: Array<String> = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    //本地启动
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("onCreate:$this")
        // A second launch screen, for example one opened while the app is running, finishes at
        // once and forwards to MainActivity instead of repeating startup. Otherwise the flag is
        // set here, before init, so any later onCreate that sees it takes the early branch.
        if (AppStartStatus.isAppStatusStarted()) {
            finish()
            Logger.info("LogoActivity onCreate,but started already!")
            val intent = Intent(
                applicationContext,
                MainActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            // The push payload in the launching intent is still read on this early path, so it is
            // not lost when startup is skipped.
            QmPushManager.getInstance().getPushMessage(getIntent())
            return
        } else AppStartStatus.setStarted()
        setContentView(setLayout())
        init()
        // This runs as soon as init returns, which comes before the user answers the privacy
        // dialog when that dialog is shown.
        QmPushManager.getInstance().getPushMessage(getIntent())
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
        // Pairs with addActivity in init.
        ActivityListManager.getInstance().removeActivity(this)
    }

    //软件自身初始化任务；应用未初始化时强制重启
    private fun init() {
        Logger.info("init enter")
        // A null application means the process was not set up, so the app is force-restarted
        // instead of this screen being built.
        if (ApplicationContext.getApplication() != null) {
            ActivityOrientationHelper.setOrientationPortrait(this)
            iv_guide = findViewById<View>(R.id.iv_guide) as ImageView
            BitmapTool.loadbitmap(iv_guide!!, R.drawable.pic_guide_phone, this)
            BitmapTool.clipping(iv_guide!!, this)
            Logger.info("activetylist:" + ActivityListManager.getInstance().getActivityList())

            //获取启动intent，存入全局map
            val map = GlobalMapContainer.getInstance().globalMap
            // The launching intent is kept under the key "startIntent" so code outside this
            // activity can still read it after this screen finishes.
            map["startIntent"] = getIntent()

            privatePolicyProcedure()
            ActivityListManager.getInstance().addActivity(this)
        } else {
            RestartManager.getInstance().forceRestart()
        }
    }

    fun verifyPermissions(activity: Activity) {
        try{
            // Any exception from starting the update check is logged and not rethrown, so the
            // chain stops here in that case.
            storagePermissionOkNextProcedure()
        }catch (e:Exception){
            e.printStackTrace()
            Logger.error("ex:"+e.message)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.info("onRequestPermissionsResult:" + requestCode)
        // Request code 100 resumes the chain at the update check whatever the grant results are.
        if (requestCode == 100) storagePermissionOkNextProcedure()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the app through RestartManager, and the super call still runs afterwards.
            RestartManager.getInstance().exit()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun privatePolicyProcedure() {

        // This flag is set by doConfirm below; once it is true, the dialog is skipped and the
        // chain continues at once.
        val privacy = FirstUseGuideStorage.getInstance().isPrivacyAgreementDone
        Logger.info("privatePolicyProcedure, privacy:$privacy")
        if (privacy) {
            privatePolicyOkNextProcedure()
        } else {
            privacyDialog = PrivacyDialogHelper().showPrivacyDialog(this, AppInfoContext.getInstance().appName ,object : PrivacyDialog.ClickInterface {
                override fun doConfirm() {
                    Logger.info("privacy confirmed")
                    FirstUseGuideStorage.getInstance().setPrivacyAgreementDone()
                    // Push is initialised only after consent has been recorded.
                    QmPushManager.initPush(ApplicationContext.getApplication())
                    if (privacyDialog != null) {
                        // Dismissal is guarded so that a failure to close the dialog does not
                        // prevent the chain from continuing on the next line.
                        try{
                            privacyDialog!!.dismiss()
                        }catch (e:Exception){
                            e.printStackTrace()
                            Logger.error("ex:"+e.message)
                        }

                    }
                    privatePolicyOkNextProcedure()
                }

                override fun doCancel() {
                    Logger.error("privacy cancelled")
                    // Declining the agreement exits the app, so the chain never reaches the main
                    // screen.
                    RestartManager.getInstance().exit()
                }
            }, object : SpannableTextClick() {
                // The two span clicks open the agreement pages and leave the dialog in place.
                override fun onClick(widget: View) {
                    Logger.info("service agreement click")
                    ServiceAgreementNavigationHelper().goToServiceAgreement(this@LogoActivity)
                }
            }, object : SpannableTextClick() {
                override fun onClick(widget: View) {
                    Logger.info("privacy policy click")
                    ServiceAgreementNavigationHelper().goToPrivacyPolicy(this@LogoActivity)
                }
            })
        }
    }

    private fun privatePolicyOkNextProcedure() {
        verifyPermissions(this)
    }




    private fun storagePermissionOkNextProcedure() {
        // Of the callbacks overridden here, five continue to notUpdateNextProcedure. The
        // silent-install and progress callbacks do nothing, so the chain advances on neither of
        // them.
        PhoneUpdateManager.getInstance().checkPhoneUpdate(
            this@LogoActivity,
            true, null, object : ICommonUpdateCallback {
                override fun onSilentInstallFinished(installed: Boolean) {
                    super.onSilentInstallFinished(installed)

                }

                override fun onDownloadError(description: String) {
                    // A download failure is shown as a toast, and startup then continues without
                    // the update.
                    ToastManager.showUiToast(
                        StringsValue.getStringByID(
                            R.string.update_download_error
                        )
                    )
                    notUpdateNextProcedure()
                }

                override fun onUserCancel(description: String) {
                    notUpdateNextProcedure()
                }

                override fun onNotNeedUpdate(reason: String) {
                    notUpdateNextProcedure()
                }

                override fun onVersionParseError() {
                    Logger.error("onVersionParseError")
                    notUpdateNextProcedure()
                }

                override fun onVersionNetworkError() {
                    Logger.error("onVersionNetworkError")
                    notUpdateNextProcedure()
                }

                override fun onDownloading(progress: Int) {

                }

            })
    }

    private fun notUpdateNextProcedure() {
        Logger.info("notUpdateNextProcedure")
        // Starting the next screen and finishing this one are both posted to the UI thread, so it
        // does not matter which thread the update callback ran on.
        ApplicationContext.runOnUiThread {
            ApplicationContextHelper.startDefaultMainActivity(this@LogoActivity)
            finish()
        }
    }


    private fun setLayout(): Int {
        // This layout is inflated by setContentView in onCreate.
        return R.layout.activity_logo
    }

}
