/*
 * Checks a remote XML descriptor for a newer build of a package, then offers, downloads and
 * installs the APK. checkUpdate fetches and parses the XML off the main thread and reports each
 * outcome as a message to mHandler, which runs on the main looper. The handler then shows the
 * notice dialog, starts a download, or reports back through ICommonUpdateCallback. Fields set by
 * the check (mHashMap, the caller switches, the package name) are read later by the dialogs, the
 * download thread and the install step, so they reflect the most recent check. When
 * isSilentInstallSupportNeeded is true, a cross-process lock is taken when the notice dialog shows
 * and released when the download finishes, fails or is cancelled.
 */
package com.renbenix.obtenix.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.renbenix.obtenix.application.BackForeGroundManager
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.okhttp.OkhttpClientFactory
import com.renbenix.obtenix.os.pkg.PkgVersionHelper
import com.renbenix.obtenix.common.util.MD5Util
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.qmipc.appslock.QmIpcAppsLockManager
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Base for update flows that subclasses adjust through extraPreUninstallApk, getDownloadUrl and
 * interceptInstallApk; it also listens for the notice dialog's dismissal so the countdown stops.
 */
abstract class CommonUpdateManager(
    protected val mContext: Context,
    protected val isSilentInstallSupportNeeded: Boolean = false
) : DialogInterface.OnDismissListener {

    /**
     * TIP_STATUS and DOWNLOADING_STATUS are sent as msg.obj with USER_CANCEL to tell the callback
     * where the user cancelled: in the notice dialog or during the download.
     */
    val TIP_STATUS = "tip_status"
    val TIP_STATUS_AUTO_CANCEL = "tip_status_auto_cancel"
    val DOWNLOADING_STATUS = "downloading_status"
    /**
     * Message `what` codes for mHandler; each one matches a single branch in the handler.
     */
    protected val NEED_UPDATE = 1
    protected val NOT_NEED_UPDATE = 2
    protected val DOWNLOADING = 3
    protected val DOWNLOAD_FINISH = 4
    protected val ERROR_IN_DOWNLOADING = 5
    protected val USER_CANCEL = 6
    protected val UPDATE_NETWORK_ERROR = 7
    protected val UPDATE_PARSE_ERROR = 8
    /**
     * Key/value pairs parsed from the update XML. The map is replaced on every check and later
     * supplies the tip text, download URL, file name, version name and MD5.
     */
    protected var mHashMap = HashMap<String, String>()
    protected var updateXmlHelper = UpdateXmlHelper()
    protected var mNoticeDialog: AlertDialog? = null
    protected var mDownloadDialog: AlertDialog? = null
    protected var mCountDownTimer: CountDownTimer? = null
    /**
     * Caller switches copied from checkUpdate; the isBoth... checks combine them with the server
     * flags in mHashMap.
     */
    protected var isCallerSetNeedPopUp = false
    protected var isCallerSetNeedSilentInstall = false
    protected var forceSilentInstallWhenServerDisabledForRecovery = false
    /**
     * Set by the download dialog's cancel button and polled by the download loop after each chunk;
     * downloadApk resets it.
     */
    protected var mCancelDownload = false
    /**
     * The progress views exist only while the download dialog is up. When they are null,
     * updateDownloadProgress changes nothing.
     */
    protected var mProgress: ProgressBar? = null
    protected var mProgressPercent: TextView? = null
    /**
     * appPkgName is used by bindVersionInfo to read the installed version name.
     */
    protected var appPkgName: String? = null
    protected var appPreviousVersionCode = 0
    protected var mCallback: ICommonUpdateCallback? = null

    /**
     * When non-blank after trimming, the dialog titles and silent-install text use the "with
     * target" string variants.
     */
    protected var mTipDialogTitle = ""

    /**
     * Clears the view references along with the dialog so later DOWNLOADING messages do not write
     * into detached views; it does nothing when no download dialog exists.
     */
    protected fun dismissDownloadDialog() {
        mDownloadDialog?.let {
            it.dismiss()
            mProgress = null
            mProgressPercent = null
            mDownloadDialog = null
        }
    }

    /**
     * Bound to the main looper so results posted from OkHttp callback threads can touch dialogs
     * and views safely. It returns false, so Handler's own handleMessage also runs, which does
     * nothing for a plain Handler.
     */
    protected val mHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == UPDATE_NETWORK_ERROR) {
            //connect failed
            Logger.error("UPDATE_NETWORK_ERROR, reason: ${msg.obj}")
            mCallback?.onVersionNetworkError()
        } else if (msg.what == UPDATE_PARSE_ERROR) {
            //parse failed
            Logger.error("UPDATE_PARSE_ERROR, reason: ${msg.obj}")
            mCallback?.onVersionParseError()
        } else if (msg.what == NOT_NEED_UPDATE) {
            //already newest version
            Logger.info("not need update, reason: ${msg.obj}")
            mCallback?.onNotNeedUpdate(msg.obj as String?)
        } else if (msg.what == NEED_UPDATE) {
            // Auto popup is checked before silent install, and the fallback is also the dialog.
            // Example: needPopUp=false, needSilentInstall=true and the server enables silent
            // install gives downloadApk with no dialog; if the server disables it, the dialog
            // shows.
            if (isBothServerAndClientAutoPopUp()) {
                // 自动弹窗更新
                showNoticeDialog()
            } else if (isBothServerAndClientSilentInstall()) {
                // 静默更新
                downloadApk()
            } else {
                //如果没有收到，弹窗提示，默认处理也弹出
                showNoticeDialog()
            }
        } else if (msg.what == DOWNLOADING) {
            // msg.obj holds the integer percent computed by the download loop.
            updateDownloadProgress(msg.obj as Int)
        } else if (msg.what == DOWNLOAD_FINISH) {
            //download finished
            Logger.info("download finish")
            //dismiss download dialog
            dismissDownloadDialog()
            //find directory where the apk is downloaded
            val apkfilePath = msg.obj as String
            // Releases the lock taken in showNoticeDialog so another process can run its popup
            // auto install.
            if (isSilentInstallSupportNeeded) {
                // release lock for popup auto install
                QmIpcAppsLockManager.getInstance().releaseFileLockForPopupAutoInstall()
            }
            // msg.obj is only the directory; the file name is taken again from mHashMap, which
            // gives the same name DownloadApkThread wrote.
            val apkFile = File(apkfilePath, updateXmlHelper.getAppFileName(mHashMap))
            //install the apk file
            if (!interceptInstallApk(apkFile)) {
                installApk(apkFile)
            }
        } else if (msg.what == ERROR_IN_DOWNLOADING) {
            //error in downloading
            Logger.error("download error: ${msg.obj}")
            if (isSilentInstallSupportNeeded) {
                // release lock for popup auto install
                QmIpcAppsLockManager.getInstance().releaseFileLockForPopupAutoInstall()
            }
            // The progress dialog is closed before the callback so the UI shows no stale progress
            // on error.
            dismissDownloadDialog()
            mCallback?.onDownloadError(msg.obj as String?)
        } else if (msg.what == USER_CANCEL) {
            Logger.info("user cancel at status: ${msg.obj}")
            if (isSilentInstallSupportNeeded) {
                // release lock for popup auto install, in case that user cancels the update
                QmIpcAppsLockManager.getInstance().releaseFileLockForPopupAutoInstall()
            }
            // msg.obj is TIP_STATUS or DOWNLOADING_STATUS, depending on which dialog was
            // cancelled.
            mCallback?.onUserCancel(msg.obj as String?)
        }
        false
    }

    protected fun getOkHttpClient(): OkHttpClient {
        return OkhttpClientFactory.getOkHttpClientNoCacheInstance()
    }

    /**
     * run() only prepares the file and enqueues the request. The body is read on OkHttp's callback
     * thread, so run returns before the download ends, and every outcome reaches the UI as a
     * handler message.
     */
    protected inner class DownloadApkThread : Thread() {
        override fun run() {
            try {
                val apkDir = getApkSaveDirPath()
                val path = apkDir.absolutePath
                val apkFile = File(apkDir, updateXmlHelper.getAppFileName(mHashMap))
                // Creates or truncates the target file before the URL is checked; when the URL is
                // missing, the stream is closed and a parse error is reported instead of a
                // download error.
                val fos = FileOutputStream(apkFile)
                val apkUrl = getDownloadUrl(mHashMap)
                if (apkUrl == null) {
                    Logger.error("url no found")
                    fos.close()
                    // Handled by the UPDATE_PARSE_ERROR branch, so the callback sees
                    // onVersionParseError rather than onDownloadError.
                    mHandler.sendEmptyMessage(UPDATE_PARSE_ERROR)
                    return
                }
                val request = Request.Builder().url(apkUrl).build()
                getOkHttpClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.error("ex:${e.message}")
                        e.printStackTrace()
                        try {
                            fos.close()
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        mHandler.sendEmptyMessage(ERROR_IN_DOWNLOADING)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        var ins: InputStream? = null
                        try {
                            // download file
                            if (!response.isSuccessful) {
                                // A non-2xx status is thrown into the catch below, which reports
                                // ERROR_IN_DOWNLOADING.
                                response.close()
                                throw IOException("HTTP ${response.code}")
                            }
                            val body = response.body ?: throw RuntimeException("response body should not be null")
                            // contentLength is -1 when the server sends no length; progress
                            // messages are then skipped, but the download still runs.
                            val length = body.contentLength()
                            ins = body.byteStream()
                            var count = 0
                            val buf = ByteArray(1024)
                            while (true) {
                                val numRead = ins.read(buf)
                                if (numRead <= 0) {
                                    Logger.info("download read end, with no cancel")
                                    break
                                }
                                count += numRead
                                if (length > 0) {
                                    // Example: 512000 of 1024000 bytes gives 50. One progress
                                    // message is posted per read of up to 1024 bytes.
                                    val progress = (count.toFloat() / length * 100).toInt()
                                    mHandler.sendMessage(mHandler.obtainMessage(DOWNLOADING, progress))
                                }
                                fos.write(buf, 0, numRead)

                                // Checked after the chunk is written, so a cancelled download
                                // leaves a partial file in place.
                                if (mCancelDownload) {
                                    // cancel download
                                    break
                                }
                            }
                            // Closing before the MD5 step ensures every written byte is in the
                            // file. The finally block closes again, which has no effect on a
                            // closed stream.
                            fos.close()
                            ins.close()
                            // A cancelled download posts nothing more, because the cancel button
                            // has already sent USER_CANCEL.
                            if (!mCancelDownload) {
                                val md5Server = updateXmlHelper.getAppFileMd5(mHashMap)
                                // skip md5 check when server returns empty md5
                                if (!TextUtils.isEmpty(md5Server)) {
                                    val md5 = MD5Util.getFileMD5(apkFile)
                                    Logger.info("md5 check:$md5Server,$md5")
                                    // The comparison ignores case, so upper- and lower-case hex
                                    // digests match. A mismatch is reported as a download error
                                    // and the file is not installed.
                                    if (md5Server.equals(md5, ignoreCase = true)) {
                                        // send message when download is success
                                        mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FINISH, path))
                                    } else {
                                        mHandler.sendEmptyMessage(ERROR_IN_DOWNLOADING)
                                    }
                                } else {
                                    // treat as success
                                    Logger.info("md5 from server empty, skip check")
                                    mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FINISH, path))
                                }
                            } else {
                                Logger.info("download cancelled")
                            }
                        } catch (e: Exception) {
                            // Covers the HTTP status failure, a null body and read or write errors
                            // alike.
                            Logger.error("ex:${e.message}")
                            e.printStackTrace()
                            mHandler.sendEmptyMessage(ERROR_IN_DOWNLOADING)
                        } finally {
                            // Closes the streams on every path, including the exception paths
                            // where the close calls above were skipped.
                            ins?.let {
                                try {
                                    it.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                            try {
                                fos.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                // Catches failures before the request is enqueued, such as a file that cannot be
                // opened or a URL that Request.Builder rejects.
                Logger.error("ex:${e.message}")
                e.printStackTrace()
                mHandler.sendEmptyMessage(ERROR_IN_DOWNLOADING)
            }
        }
    }

    @JvmOverloads
    fun checkUpdate(
        checkUpdateUrl: String,
        pkgName: String,
        versionCode: Int,
        needPopUp: Boolean,
        needSilentInstall: Boolean,
        forceSilentInstallWhenServerDisabledForRecovery: Boolean = false
    ) {
        Logger.info("checkUpdate: $checkUpdateUrl;pkg:$pkgName, code:$versionCode , popUp: " +
            "$needPopUp,silent:$needSilentInstall,forceRecoverySilent:$forceSilentInstallWhenServerDisabledForRecovery")
        appPkgName = pkgName
        appPreviousVersionCode = versionCode
        this.forceSilentInstallWhenServerDisabledForRecovery = forceSilentInstallWhenServerDisabledForRecovery
        // A plain thread is used only to build and enqueue the request; parsing and the version
        // check run on OkHttp's callback thread.
        Thread(object : Runnable {
            override fun run() {
                val request = Request.Builder().url(checkUpdateUrl).build()
                getOkHttpClient().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Logger.error("ex:${e.message}")
                        e.printStackTrace()

                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_NETWORK_ERROR,
                            "request failure"))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            // read xml context
                            val xml = response.body?.string() ?: ""
                            Logger.debug("xml:$xml")
                            parseXmlAndCheckVersion(xml)
                        } else {
                            Logger.error("response not success, code:${response.code}")
                            response.close()
                            mHandler.sendMessage(
                                mHandler.obtainMessage(
                                    UPDATE_NETWORK_ERROR,
                                    "http code is："+response.code.toString()
                                )
                            )
                        }
                    }
                })
            }

            // Order matters: parse, subclass hook, popup gate, silent-install gate, then the
            // version check. A closed gate ends the check with NOT_NEED_UPDATE even when a newer
            // version exists.
            fun parseXmlAndCheckVersion(xml:String) {
                try {
                    // parse xml
                    val hashMap = ParseXmlService().parseXml(xml)
                    // Stored before the gates run so the handler, dialogs and download thread all
                    // read this response.
                    mHashMap = hashMap
                    val xmlHelper = UpdateXmlHelper()
                    //subclass do some work
                    extraPreUninstallApk(pkgName, versionCode, hashMap, xmlHelper)

                    // check switch
                    this@CommonUpdateManager.isCallerSetNeedPopUp = needPopUp
                    // Example: the caller asks for a popup but the server flag is off, which
                    // reports "popUp is null" as NOT_NEED_UPDATE.
                    if (needPopUp) {
                        val isAutoPopup = xmlHelper.isAutoPopUpEnabled(hashMap)
                        Logger.info("autoPopUp:$isAutoPopup")
                        if (!isAutoPopup) {
                            // auto popup item not exist or not support
                            mHandler.sendMessage(mHandler.obtainMessage(NOT_NEED_UPDATE, "popUp is null"))
                            return
                        }
                    }
                    this@CommonUpdateManager.isCallerSetNeedSilentInstall = needSilentInstall
                    // Only checked when the caller asks for silent install; otherwise the server
                    // flag does not block the version check.
                    if (needSilentInstall) {
                        val isSilentInstall = updateXmlHelper.isSilentInstallEnabled(hashMap)
                        Logger.info("silentInstallEnabled:$isSilentInstall")
                        if (!isSilentInstall) {
                            // The recovery flag lets the version check run even though the server
                            // disabled silent install; isBothServerAndClientSilentInstall honours
                            // the same flag later.
                            if (this@CommonUpdateManager.forceSilentInstallWhenServerDisabledForRecovery) {
                                Logger.info("silentInstall disabled, continue for boot_desktop_recovery")
                                checkVersionCodeAndUpdate(hashMap)
                                return
                            }
                            // silent install item not exist or not support
                            mHandler.sendMessage(mHandler.obtainMessage(NOT_NEED_UPDATE, "silentInstall not enabled"))
                            return
                        }
                    }
                    // check versionCode
                    checkVersionCodeAndUpdate(hashMap)
                } catch (e: Exception) {
                    // This catch also covers checkVersionCodeAndUpdate, so a missing or
                    // non-numeric "version" ends here as UPDATE_PARSE_ERROR.
                    Logger.error("get xml failed, ex:${e.message}")
                    // parse error
                    mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PARSE_ERROR, "error occur: "+e.message))
                }
            }

            fun checkVersionCodeAndUpdate(hashMap: HashMap<String, String>) {
                // A missing key throws on !! and a non-number throws in toLong. Example: server
                // "120" with versionCode 119 gives NEED_UPDATE; server "119" gives
                // NOT_NEED_UPDATE.
                val newVercode = hashMap["version"]!!.toLong()
                Logger.info("versionCode:$versionCode, new:$newVercode")
                if (newVercode > versionCode) {
                    mHandler.sendEmptyMessage(NEED_UPDATE)
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(NOT_NEED_UPDATE, "current versionCode is high"))
                }
            }
        }).start()
    }

    /**
     * True only when both the caller and the server flag in mHashMap ask for the popup.
     */
    protected fun isBothServerAndClientAutoPopUp() =
        isCallerSetNeedPopUp && updateXmlHelper.isAutoPopUpEnabled(mHashMap)

    /**
     * The recovery flag stands in for the server flag. Example: caller wants silent install,
     * server disables it, recovery flag set, so this returns true.
     */
    protected fun isBothServerAndClientSilentInstall() =
        isCallerSetNeedSilentInstall &&
            (forceSilentInstallWhenServerDisabledForRecovery || updateXmlHelper.isSilentInstallEnabled(mHashMap))

    /**
     * Needs an Activity context; without one it only shows a toast and no callback fires. The
     * button with the countdown fires itself after 30 seconds: update in silent mode, cancel
     * otherwise.
     */
    protected fun showNoticeDialog() {
        Logger.info("showNoticeDialog")
        // Falls back to the built-in message when the server sends no "updateTip" or an empty one.
        var content = mHashMap["updateTip"]
        if (TextUtils.isEmpty(content)) {
            content = ApplicationContext.getApplication().getString(R.string.sw_update_msg)
        }
        val activity = mContext as? Activity
        if (activity == null) {
            Logger.error("context not activity, unable to popup dialog")

            ToastManager.showUiToast("activity null")
            return
        }
        val dialogView = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_update, null)
        dialogView.findViewById<TextView>(R.id.update_dialog_title)!!
            .text = buildNoticeTitleText()
        dialogView.findViewById<TextView>(R.id.update_detail)!!.text = content
        bindVersionInfo(dialogView)
        // check is silent install
        val isSilentInstall = isBothServerAndClientSilentInstall()
        Logger.info("switch default actions, if silent install:$isSilentInstall")

        // 动态调整按钮的响应动作
        val btnUpdate = dialogView.findViewById<TextView>(R.id.update_primary_button)!!
        val btnCancel = dialogView.findViewById<TextView>(R.id.update_secondary_button)!!
        // The initial 30 matches the timer length below, so the label is right before the first
        // tick.
        val btnUpdateDesc = if (isSilentInstall)
            ApplicationContext.getApplication().getString(R.string.sw_update_auto_countdown, 30)
        else
            ApplicationContext.getApplication().getString(R.string.sw_update_now)
        val btnCancelDesc = if (isSilentInstall)
            StringsValue.getStringByID(R.string.sw_update_cancel)
        else
            ApplicationContext.getApplication().getString(R.string.sw_update_later_countdown, 30)
        btnUpdate.text = btnUpdateDesc
        btnCancel.text = btnCancelDesc

        val dialogBuilder = AlertDialog.Builder(mContext)
        dialogBuilder.setView(dialogView)
        val dialog = dialogBuilder.create()
        mNoticeDialog = dialog
        // Starting the download goes through showDownloadDialog, which also handles a missing
        // Activity.
        btnUpdate.setOnClickListener {
            // 开始下载
            dialog.dismiss()
            showDownloadDialog()
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
            // This path also runs when the countdown auto-clicks cancel, so a timeout reports as a
            // user cancel at TIP_STATUS.
            mHandler.sendMessage(mHandler.obtainMessage(USER_CANCEL, TIP_STATUS))
        }
        mNoticeDialog?.let {
            it.setCanceledOnTouchOutside(false)
            // Registering this object means onDismiss cancels the countdown however the dialog
            // closes, including through either button.
            it.setOnDismissListener(this)
            it.show()
            applyUpdateDialogWindow(it)
            // lock for popup auto install
            if (isSilentInstallSupportNeeded) {
                // The lock is held until the handler sees DOWNLOAD_FINISH, ERROR_IN_DOWNLOADING or
                // USER_CANCEL.
                QmIpcAppsLockManager.getInstance().lockFileForPopupAutoInstall()
            }
            // bring the app to the front if it is in the background
            BackForeGroundManager.toForegroundIfInBackground()
        }

        // count down to auto update
        mCountDownTimer = object : CountDownTimer(30 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished/1000).toInt()
                if (isSilentInstall) {
                    btnUpdate.text = ApplicationContext.getApplication()
                        .getString(R.string.sw_update_auto_countdown, seconds)
                } else {
                    btnCancel.text = ApplicationContext.getApplication()
                        .getString(R.string.sw_update_later_countdown, seconds)
                }
            }

            // Only reached if the dialog was not dismissed first, because dismissal cancels the
            // timer.
            override fun onFinish() {
                //time out, take actions
                if (isSilentInstall) {
                    // auto click update
                    btnUpdate.performClick()
                } else {
                    // auto click cancel
                    btnCancel.performClick()
                }
            }

        }.start()
    }

    /**
     * Shows both version names only when both are non-blank. Example: installed "1.2.0" and server
     * "1.3.0" show the row; a server with no version name hides it.
     */
    private fun bindVersionInfo(contentView: View) {
        val versionContainer = contentView.findViewById<View>(R.id.update_version_container)!!
        val currentVersionView = contentView.findViewById<TextView>(R.id.update_current_version)!!
        val newVersionView = contentView.findViewById<TextView>(R.id.update_new_version)!!
        val currentVersion = PkgVersionHelper().getPkgVersionName(mContext, appPkgName).trim()
        val newVersion = updateXmlHelper.getAppVersionName(mHashMap)?.trim() ?: ""
        // show both versions only when both are known
        if (currentVersion.isNotEmpty() && newVersion.isNotEmpty()) {
            versionContainer.visibility = View.VISIBLE
            currentVersionView.text = ApplicationContext.getApplication()
                .getString(R.string.sw_update_current_version, currentVersion)
            newVersionView.text = ApplicationContext.getApplication()
                .getString(R.string.sw_update_new_version, newVersion)
            return
        }
        versionContainer.visibility = View.GONE
    }

    /**
     * Stops the countdown so it cannot auto-click a button on a dialog that is already closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        mCountDownTimer?.cancel()
    }

    /**
     * Dismissing through here also triggers onDismiss, which stops the countdown.
     */
    protected fun dismissNoticeDialog() {
        mNoticeDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Without an Activity, the download continues only in silent mode; otherwise it stops with a
     * toast and no callback.
     */
    protected fun showDownloadDialog() {
        Logger.info("showDownloadDialog")
        if (mContext !is Activity) {
            Logger.error("context not activity, unable to popup dialog")
            ToastManager.showUiToast("activity null")
            if (isBothServerAndClientSilentInstall()) {
                // while clicking update and no activity hold, continue with silent install
                Logger.info("even no activity, continue silent install")
                downloadApk()
            }
            return
        }
        // build dialog
        val builder = AlertDialog.Builder(mContext)
        val downloadView = LayoutInflater.from(mContext)
            .inflate(ApplicationContext.getApplication().resources
                .getLayout(R.layout.softupdate_progress), null)
        mProgress = downloadView.findViewById<ProgressBar>(R.id.update_progress)!!
        mProgressPercent = downloadView.findViewById(R.id.update_progress_percent)
        downloadView.findViewById<TextView>(R.id.update_progress_title)!!
            .text = buildDownloadTitleText()
        // Starts the bar and label at 0% before the first DOWNLOADING message arrives.
        updateDownloadProgress(0)
        val cancel = downloadView.findViewById<View>(R.id.update_progress_cancel)!! as TextView
        builder.setView(downloadView)
        mDownloadDialog = builder.create()

        mDownloadDialog?.let {
            // set cancel download listener
            cancel.setOnClickListener {
                // after setting cancel download flag, stop the thread downloading apk
                mCancelDownload = true
                // dismiss download dialog
                dismissDownloadDialog()
                // send user canceled msg
                mHandler.sendMessage(mHandler.obtainMessage(USER_CANCEL, DOWNLOADING_STATUS))
            }
            // Not cancelable, so the back key cannot close the dialog without going through the
            // cancel button and setting the flag.
            it.setCancelable(false)
            // show dialog
            it.show()
            applyUpdateDialogWindow(it)
            // start download
            downloadApk()
        }
    }

    /**
     * Clamps to the bar's range. Example: 130 shows 100 and -5 shows 0.
     */
    private fun updateDownloadProgress(progress: Int) {
        val safeProgress = progress.coerceIn(0, 100)
        mProgress?.progress = safeProgress
        mProgressPercent?.text = ApplicationContext.getApplication()
            .getString(R.string.sw_update_percent, safeProgress)
    }

    private fun buildNoticeTitleText(): String {
        return buildTargetStepText(
            R.string.sw_update_notice_title_with_target,
            R.string.sw_update_notice_title
        )
    }

    private fun buildDownloadTitleText(): String {
        return buildTargetStepText(
            R.string.sw_download_updating_with_target,
            R.string.sw_download_updating
        )
    }

    protected fun buildSilentInstallingText(): String {
        return buildTargetStepText(
            R.string.silent_installing_target_tip,
            R.string.silent_installing_tip
        )
    }

    /**
     * Uses the format string with the trimmed target name when there is one, otherwise the plain
     * string. Example: target "Launcher" with the notice resources gives the titled variant.
     */
    private fun buildTargetStepText(targetFormatResId: Int, fallbackResId: Int): String {
        val targetName = mTipDialogTitle.trim()
        return if (targetName.isNotEmpty()) {
            ApplicationContext.getApplication().getString(targetFormatResId, targetName)
        } else {
            ApplicationContext.getApplication().getString(fallbackResId)
        }
    }

    /**
     * Landscape means landscape orientation, a wide screen or smallest width ≥600dp. Example:
     * density 2 at 2560×1600 gives min(1800, 2099)=1800 wide and min(1120, 1344)=1120 high; a
     * 1080-wide portrait phone gives 928 wide with wrap-content height.
     */
    private fun applyUpdateDialogWindow(dialog: AlertDialog) {
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        val metrics = mContext.resources.displayMetrics
        val density = metrics.density
        val isLandscape = mContext.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE ||
            metrics.widthPixels > metrics.heightPixels ||
            mContext.resources.configuration.smallestScreenWidthDp >= 600
        val width = if (isLandscape) {
            (900 * density).toInt().coerceAtMost((metrics.widthPixels * 0.82f).toInt())
        } else {
            (metrics.widthPixels * 0.86f).toInt()
        }
        val height = if (isLandscape) {
            (560 * density).toInt().coerceAtMost((metrics.heightPixels * 0.84f).toInt())
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window.setLayout(width, height)
    }

    /**
     * Resets the cancel flag so an earlier cancel does not stop the new download; each call starts
     * a new thread.
     */
    protected fun downloadApk() {
        //start update download thread
        mCancelDownload = false
        DownloadApkThread().start()
    }

    /**
     * Creates the download cache directory when it is missing; the result of mkdirs is not
     * checked.
     */
    protected fun getApkSaveDirPath(): File {
        val apkDir = FileStorageContext.getDownloadCacheDir()
        if (!apkDir.exists()) {
            apkDir.mkdirs()
        }
        return apkDir
    }

    /**
     * Hook that receives the freshly parsed map and a new helper before any gate or version check.
     */
    protected open fun extraPreUninstallApk(
        pkgName:String,
        versionCode: Int,
        mHashMap: HashMap<String, String>,
        xmlHelper: UpdateXmlHelper
    ) {
        // subclass hook, called after parsing and before the version check
    }

    /**
     * A device-like app uses "device_url" and a phone app uses "cellphone_url"; a blank or missing
     * value falls back to "url". Null is returned only when "url" is missing too.
     */
    protected open fun getDownloadUrl(mHashMap: HashMap<String, String>): String? {
        val customUrl = if (AppInfoContextHelper.isAppEndDeviceLike())
            mHashMap["device_url"]
        else if (AppInfoContextHelper.isAppEndPhone())
            mHashMap["cellphone_url"]
        else
            null
        return if (customUrl.isNullOrBlank())
            mHashMap["url"]
        else
            customUrl
    }

    /**
     * Returns false by default, so the handler installs the APK itself.
     */
    protected open fun interceptInstallApk(apkFile: File): Boolean {
        return false
    }

    /**
     * Hands the verified file to UpdateInstallWrapper with this manager's context.
     */
    protected fun installApk(apkFile: File) {
        //after download,invoke package installation
        UpdateInstallWrapper.updateInstall(mContext, apkFile)
    }

    /**
     * Set before checkUpdate so the notice and download titles include the name.
     */
    fun setTipDialogTitle(tipDialogTitle: String) {
        this.mTipDialogTitle = tipDialogTitle
    }

    /**
     * Passing null turns off every callback report, because the handler calls the callback only
     * when it is non-null.
     */
    fun setCallback(callback:ICommonUpdateCallback?) {
        this.mCallback = callback
    }
}
