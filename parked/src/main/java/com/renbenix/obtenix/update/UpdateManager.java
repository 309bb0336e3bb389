/*
 * Checks a server version file for a newer build of the app, asks the user, downloads the APK and
 * starts its installation. checkUpdate runs the HTTP request on a worker thread, parses the XML
 * into mHashMap and posts a result code to mHandler on the main looper. NEED_UPDATE shows a notice
 * dialog that closes itself after a minute without input. Confirming it starts a second thread
 * that writes the APK to the download cache directory while posting progress, and DOWNLOAD_FINISH
 * then triggers installApk. setCancel mutes every later handler message and stops a running
 * download.
 */
package com.renbenix.obtenix.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.application.ActivityListManager;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.LogoActivity;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class UpdateManager {


    /**
     * Read by the download thread and set from the main thread, hence volatile; once true, the
     * download loop stops after writing its current chunk.
     */
    private volatile boolean cancelUpdate = false;// 是否取消更新
    /**
     * When true, mHandler drops every message, so no dialog, install or callback follows;
     * setCancel is the only place that sets it.
     */
    private boolean isCancel = false;// 是否忽略后续消息
    private Context mContext;
    private Dialog mDownloadDialog;      // 下载对话框
    private IUpdataCallBack iUpdataCallBack;
    private Handler callbackHandler;
    Dialog noticeDialog;
    /**
     * Filled by the check thread from the version XML; the keys read later are version, autoPopUp,
     * name and the three url variants.
     */
    HashMap<String, String> mHashMap;// 保存解析的XML信息
    private static final int DOWNLOAD = 1; // 正在下载
    private static final int DOWNLOAD_FINISH = 2;// 下载结束
    private static final int NEED_UPDATE = 3;// 需要升级
    private static final int NEED_NOT_UPDATE = 4; // 不需要升级
    private static final int NEED_NOT_UPDATE_EXCEPTION = 5; // 升级异常
    private static final int UPDATE_CANCELED = 6;     // 取消升级
    /**
     * Bound to the main looper so the worker threads can post result codes here, and so dialogs,
     * toasts and callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(MyApplication.application.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (isCancel) {
                return;
            }
            switch (msg.what) {
                case DOWNLOAD:
                    if (mProgress != null) {
                        mProgress.setProgress(progress);
                    }
                    if (callbackHandler != null) {
                        // Forwards the percent (0 to 100) as the message what value, so
                        // callbackHandler sees progress codes that overlap the 0 start code.
                        callbackHandler.sendEmptyMessage(progress);
                    }
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                case NEED_UPDATE:
                    showNoticeDialog();
                    break;
                case NEED_NOT_UPDATE:
                    if (iUpdataCallBack != null) {
                        iUpdataCallBack.notUpdata();
                    }else {
                        // Without a callback, notifies the handler stored under the disHandler key
                        // with code 111, if one is stored, before showing the no-update toast.
                        Object object=GlobalMapContainer.getInstance().getGlobalMap().get("disHandler");
                        if (object!=null){
                            Handler handler= (Handler) object;
                            handler.sendEmptyMessage(111);
                        }
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.not_need_update));
                    }
                    break;
                case NEED_NOT_UPDATE_EXCEPTION:
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.update_exception));
                    if (iUpdataCallBack != null) {
                        iUpdataCallBack.notUpdata();
                    }
                    break;
                case UPDATE_CANCELED:
                    if (iUpdataCallBack != null) {
                        iUpdataCallBack.notUpdata();
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Both flags are set: isCancel mutes the handler and cancelUpdate stops a running download.
     * Passing false still stops the download but lets messages through.
     */
    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
        cancelUpdate = true;
    }

    public UpdateManager(Context context, IUpdataCallBack iUpdataCallBack) {
        this(context, iUpdataCallBack, null);
    }

    /**
     * callbackHandler is optional. When given, it replaces the download dialog and receives 0 at
     * download start, the percent during the download and 101 when the download thread ends.
     */
    public UpdateManager(Context context, IUpdataCallBack iUpdataCallBack, Handler callbackHandler) {
        this.mContext = context;
        this.iUpdataCallBack = iUpdataCallBack;
        this.callbackHandler = callbackHandler;
    }

    /**
     * check soft update with the default version file url
     */
    public void checkUpdate() {
        checkUpdate(UpdateVersionFilePathBuilder.getAppVersionUpdateFullUrl(), false);
    }

    public void checkUpdate(String url) {
        checkUpdate(url, false);
    }

    /**
     * Same check as checkUpdate, but it only offers an update when the version file has a
     * non-empty autoPopUp entry.
     */
    public void autoUpdate() {
        checkUpdate(UpdateVersionFilePathBuilder.getAppVersionUpdateFullUrl(), true);
    }

    /**
     * check soft update
     */
    public void checkUpdate(final String versionFileUrl, final boolean autoUpdate) {

        // Network work runs off the main thread; every outcome reaches the UI only through a
        // message to mHandler.
        Thread checkUpdateThread = new Thread() {
            @Override
            public void run() {
                int versionCode = getVersionCode(MyApplication.application);
                // 获取服务器上的版本文件，版本号大于本地版本时提示更新
                // 创建http请求对象
                HttpGet httpGet = new HttpGet(versionFileUrl);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    // Connecting and reading each time out after 10 seconds; a timeout lands in
                    // the outer catch and reports NEED_NOT_UPDATE.
                    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                    HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        // 返回文本信息
                        InputStream inputStream = httpResponse.getEntity().getContent();
                        ParseXmlService parseXmlService = new ParseXmlService();
                        try {
                            mHashMap = parseXmlService.parseXml(inputStream);
                        } catch (Exception e) {
                            Logger.error("ex:" + e.getMessage());
                            e.printStackTrace();
                            // A parse failure is reported as no update rather than as an error,
                            // and the stream is still closed by the finally block.
                            mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                            return;
                        } finally {
                            closeQuietly(inputStream);
                        }
                        if (null != mHashMap) {
                            if (autoUpdate) {
                                if (TextUtils.isEmpty(mHashMap.get("autoPopUp"))) {
                                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                                } else {
                                    checkAndUpdate(versionCode);
                                }
                            } else {
                                checkAndUpdate(versionCode);
                            }

                        }

                    } else {
                        mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            private void checkAndUpdate(int versionCode) {
                // Compares the server version number with the installed versionCode, e.g. server
                // 42 against installed 41 gives NEED_UPDATE. A missing or non-numeric version
                // throws NumberFormatException, which the caller's catch turns into
                // NEED_NOT_UPDATE.
                if (Integer.valueOf(mHashMap.get("version")) > versionCode) {
                    mHandler.sendEmptyMessage(NEED_UPDATE);
                } else {
                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                }
            }
        };
        checkUpdateThread.start();
    }

    /**
     * soft version Code
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // get software version
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * soft update notice missionDialog
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(MyApplication.application.getString(R.string.sw_update));
        builder.setMessage(MyApplication.application.getString(R.string.sw_update_msg));
        // 更新
        builder.setPositiveButton(MyApplication.application.getString(R.string.sw_update_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
                removeNoOperateMsg();
            }
        });
        // just update next time
        builder.setNegativeButton(MyApplication.application.getString(R.string.sw_update_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mHandler.sendEmptyMessage(UPDATE_CANCELED);
                removeNoOperateMsg();
            }
        });
        noticeDialog = builder.create();
        // Not cancelable, so the user must pick a button or wait for the one-minute timeout.
        noticeDialog.setCancelable(false);
        // Arms the timeout before showing the dialog; each button handler removes it, so a choice
        // made in time is not followed by a forced dismissal.
        sendNoOperateMsg();
        noticeDialog.show();
        //设置监听
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Object object = GlobalMapContainer.getInstance().getGlobalMap().get("disHandler");
                if (object != null) {
                    Handler handler = (Handler) object;
                    handler.sendEmptyMessage(111);
                }
            }
        });

    }

    // 无操作超时后自动关闭升级提示
    private Handler handlerForNoOperate = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles only the timeout message; it closes the notice and treats the silence as a
            // declined update.
            if (msg.what == 1) {
                if (null != noticeDialog) {
                    noticeDialog.dismiss();
                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                }
            }
        }

    };

    private void sendNoOperateMsg() {
        // Posts the timeout 60000 ms later.
        handlerForNoOperate.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    private void removeNoOperateMsg() {
        handlerForNoOperate.removeMessages(1);
    }

    private ProgressBar mProgress;            // progress
    private int progress;

    /**
     * _display soft update missionDialog
     */
    private void showDownloadDialog() {
        // With a callbackHandler, no dialog is built and mProgress stays null, so progress goes
        // only to the callback.
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(0);
        } else {
            // 构造软件下载对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.sw_updating);
            // 给下载对话框增加进度条
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(MyApplication.application.getResources().getLayout(R.layout.softupdate_progress), null);
            mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
            builder.setView(v);
            // cancel update
            builder.setNegativeButton(MyApplication.application.getString(R.string.sw_update_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Stops the download thread at its next chunk; NEED_NOT_UPDATE then fires the
                    // callback or the no-update toast.
                    cancelUpdate = true;// 设置取消状态
                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
                }
            });
            mDownloadDialog = builder.create();
            mDownloadDialog.setCancelable(false);
            mDownloadDialog.show();
        }
        // Starts the download in both branches, right after the dialog or after the callback's
        // start code.
        downloadApk();
    }

    /**
     * download apk file
     */
    private void downloadApk() {
        // 启动新线程下载软件

        new downloadApkThread().start();
    }

    /**
     * Downloads the APK named in the version file into the download cache directory. It posts
     * progress and then DOWNLOAD_FINISH, or NEED_NOT_UPDATE_EXCEPTION on a bad status or any
     * exception.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // 获得下载缓存目录
                mSavePath = FileStorageContext.getDownloadCacheDir();
                // 判断文件目录是否存在
                if (!mSavePath.exists()) {
                    mSavePath.mkdirs();
                }
                // Throws for a name that would leave the cache directory, which the catch reports
                // as an update error before any request is made.
                File apkFile = resolveApkFile();
                fos = new FileOutputStream(apkFile);
                int count = 0;
                String apkUrl;
                // Chooses the download URL by device kind: device_url, cellphone_url, or url for
                // every other build.
                if (AppInfoContextHelper.isAppEndDeviceLike()) {
                    apkUrl = mHashMap.get("device_url");
                } else if (AppInfoContextHelper.isAppEndPhone()) {
                    apkUrl = mHashMap.get("cellphone_url");
                } else {
                    apkUrl = mHashMap.get("url");
                }
                // 创建下载的链接
                HttpGet httpGet = new HttpGet(apkUrl);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int state = httpResponse.getStatusLine().getStatusCode();
                if (state == 200) {
                    long length = httpResponse.getEntity().getContentLength();
                    is = httpResponse.getEntity().getContent();
                    byte buf[] = new byte[1024];
                    while (true) {
                        int numread = is.read(buf);
                        // read returns -1 at end of stream; reaching it without a cancel is the
                        // only path that posts DOWNLOAD_FINISH.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        count += numread;
                        // 更新进度
                        if (length > 0) {
                            // Percent done from the byte count, e.g. 512000 of 2048000 bytes gives
                            // 25. With no Content-Length (length -1), progress keeps its last
                            // value.
                            progress = (int) (((float) count / length) * 100);
                        }
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        fos.write(buf, 0, numread);
                        // Checked after the chunk is written, so a cancelled download leaves a
                        // partial file and never posts DOWNLOAD_FINISH.
                        if (cancelUpdate) {
                            // stop download when cancel
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                } else {
                    mHandler.sendEmptyMessage(NEED_NOT_UPDATE_EXCEPTION);
                }

            } catch (Exception e) {
                mHandler.sendEmptyMessage(NEED_NOT_UPDATE_EXCEPTION);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
            }

            // cancel mDownloadDialog
            if (mDownloadDialog != null) {
                mDownloadDialog.dismiss();
            }
            if (callbackHandler != null) {
                callbackHandler.sendEmptyMessage(101);
            }
        }
    }

    /**
     * Set by the download thread before resolveApkFile runs; installApk relies on it having been
     * set by then.
     */
    private File mSavePath;

    /**
     * Closes c if it is non-null and only logs an IOException, so cleanup in finally blocks cannot
     * throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the server-supplied name inside mSavePath and rejects names whose canonical path
     * falls outside it, e.g. ../x.apk. Download and install both use it, so installApk opens the
     * same file that was written.
     */
    private File resolveApkFile() throws IOException {
        String name = mHashMap.get("name");
        File apkFile = new File(mSavePath, name);
        String basePath = mSavePath.getCanonicalPath();
        if (!apkFile.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("invalid apk file name: " + name);
        }
        return apkFile;
    }

    /**
     * 下载到本地后执行安装
     */
    private void installApk() {
        File apkFile;
        try {
            apkFile = resolveApkFile();
        } catch (IOException e) {
            Logger.error("ex:" + e.getMessage());
            return;
        }
        // Returns quietly when nothing was downloaded.
        if (!apkFile.exists()) {
            return;
        }
        Log.d("main", "installApk");
        Intent installIntent = new Intent();
        // From API 24 the file is shared through the FileProvider authority with a read grant,
        // since newer targets reject file URIs sent to other apps. Older versions use the file URI
        // directly.
        if (Build.VERSION.SDK_INT >= 24) {
            //声明需要的临时权限
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.renbenix.changjingmao.phone.provider", apkFile);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 执行动作
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 执行动作
            installIntent.setAction(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(installIntent );

        // After launching the installer, closes only LogoActivity if that is the context, and
        // otherwise every activity tracked by ActivityListManager.
        if (mContext instanceof LogoActivity) {
            ((LogoActivity) mContext).finish();
        } else {
            ActivityListManager.getInstance().finishAll();
        }
    }
}
