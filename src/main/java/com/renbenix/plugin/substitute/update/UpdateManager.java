/*
 * Checks a remote version file for a newer build, asks the user, downloads the package and opens
 * the system installer. checkUpdate and the download thread do network work off the calling thread
 * and report only by posting message codes to mHandler, which shows dialogs, installs and notifies
 * the callback on the thread that built the manager. mHashMap, parsed from the version XML, is
 * shared across these steps and supplies the version, file name and download URLs. When a
 * callbackHandler is given, start, progress and end signals go to it instead of the built-in
 * download dialog.
 */
package com.renbenix.plugin.substitute.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.update.IUpdataCallBack;
import com.renbenix.obtenix.update.ParseXmlService;
import com.renbenix.obtenix.update.UpdateVersionFilePathBuilder;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

@SuppressLint("HandlerLeak")
public class UpdateManager {

	private Context mContext;
	private IUpdataCallBack iUpdataCallBack;
	/**
	 * Optional; receives 0 when a download starts, each progress percentage as the message code,
	 * and 101 when the download thread ends.
	 */
	private Handler callbackHandler;

	/**
	 * Without a callbackHandler, the built-in progress dialog shows the download.
	 */
	public UpdateManager(Context context, IUpdataCallBack callBack) {
		this(context, callBack, null);
	}

	public UpdateManager(Context context, IUpdataCallBack callBack, Handler handler) {
		this.mContext = context;
		this.iUpdataCallBack = callBack;
		this.callbackHandler = handler;
	}

	// 下载对话框
	public Dialog mDownloadDialog;
	// HashMap解析xml返回
	HashMap<String, String> mHashMap;
	// 更新提示对话框
	public Dialog noticeDialog;
	// 是否取消更新
	public volatile boolean cancelUpdate = false;
	// 保存APK文件的路径
	private String mSavePath;
	// 下载进度条
	private ProgressBar mProgress;
	/**
	 * Once true, mHandler drops every message, so no dialog, install or callback follows.
	 */
	private boolean isCancel = false;

	/**
	 * cancelUpdate is set even when value is false, so a running download stops after its current
	 * chunk.
	 */
	public void setCancel(boolean value) {
		isCancel = value;
		cancelUpdate = true;
	}

	// 显示下载中的进度
	public static final int DOWNLOAD = 1;
	// 下载完成
	public static final int DOWNLOAD_FINISH = 2;
	// 检测到可更新
	public static final int NEED_UPDATE = 3;
	// 不需要更新
	public static final int NEED_NOT_UPDATE = 4;

	public static final int NEED_NOT_UPDATE_EXCEPTION = 5;

	public static final int UPDATE_CANCELED = 6;

	/**
	 * Created without an explicit Looper, so it binds to the constructing thread's Looper; that
	 * thread must have one.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isCancel){
				return;
			}
			switch (msg.what) {
				case DOWNLOAD:
					// 设置进度条的进度
					if (mProgress != null) {
						// progress is read when the message is handled, not when it was posted, so
						// it shows the latest value the download thread wrote.
						mProgress.setProgress(progress);
					}

					if (callbackHandler != null) {
						// The percentage itself is used as the message code for the external
						// handler.
						callbackHandler.sendEmptyMessage(progress);
					}

					break;
				case DOWNLOAD_FINISH:
					// 安装文件
					installApk();
					break;

				// 检测版本
				case NEED_UPDATE:
					// 显示提示框
					showNoticeDialog();
					break;
				case NEED_NOT_UPDATE:
					{
						// Each ending path removes the "isuploading" entry from the host's global
						// map and hides the bottom UI menu before notifying the callback.
						SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isuploading");
						CommonUtils.hideBottomUIMenu();
						if (iUpdataCallBack != null) {
							iUpdataCallBack.notUpdata();
						} else {
							// Without a callback, the user gets a toast instead.
							ToastManager.showApplicationToast(StringsValue
									.getStringByID(R.string.not_need_update));
						}
					}
					break;
				case NEED_NOT_UPDATE_EXCEPTION:
					{
						SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isuploading");
						CommonUtils.hideBottomUIMenu();
						ToastManager.showApplicationToast(StringsValue
								.getStringByID(R.string.update_exception));
						if (iUpdataCallBack != null) {
							iUpdataCallBack.notUpdata();
						}
					}

					break;
				case UPDATE_CANCELED: {
					SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isuploading");
					CommonUtils.hideBottomUIMenu();
					if (iUpdataCallBack != null) {
						iUpdataCallBack.notUpdata();
					}
				}
				default:
					break;
			}
		};
	};

	/**
	 * Unattended timeout: message 1 arrives 60 s after the notice dialog appears unless a button
	 * removes it first.
	 */
	private Handler handlerForNoOperate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 无人值守
				if (noticeDialog != null) {
					// Dismissing also runs the notice dialog's dismiss listener, then the flow
					// ends as NEED_NOT_UPDATE.
					noticeDialog.dismiss();
					mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
				}
			}
		};
	};

	/**
	 * 检测软件更新
	 */
	public void checkUpdate() {
		new Thread() {
			public void run() {
				// getVersionCode returns 0 when the package lookup fails, so any positive server
				// version then counts as newer.
				int versionCode = getVersionCode(SdkInterfaceManager.getHostApplicationItf()
						.getApplication());
				// 从网络获取版本信息文件
				String upgradePathUrl = UpdateVersionFilePathBuilder
						.getPhoneAppVersionUpdateFullUrl();
				HttpGet get = new HttpGet(upgradePathUrl);
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					// 请求超时
					HttpConnectionParams.setConnectionTimeout(client.getParams(),
							10000);
					// 读取超时
					HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
					HttpResponse response = client.execute(get);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						InputStream is = response.getEntity().getContent();
						ParseXmlService service = new ParseXmlService();
						try {
							mHashMap = service.parseXml(is);
						} catch (Exception e) {
							// A malformed version file is reported as "no update", not as an
							// error.
							mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
							return;
						} finally {
							closeQuietly(is);
						}
						// A null map posts no message at all, so no dialog or callback follows.
						if (null != mHashMap) {
							// Example: server "42" against installed 41 gives NEED_UPDATE; "41"
							// against 41 gives NEED_NOT_UPDATE. A missing or non-numeric version
							// throws and is caught below as NEED_NOT_UPDATE.
							int serviceCode = Integer.valueOf(mHashMap.get("version"));
							// 版本判断
							if (serviceCode > versionCode) {
								// 有新版本
								mHandler.sendEmptyMessage(NEED_UPDATE);
							} else {
								// 版本为最新
								mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
							}
						}
					} else {
						mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
				} finally {
					// Runs on every path, including the early return after a parse failure.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Falls back to 0 when the package cannot be found.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(StringsValue
				.getStringByID(R.string.sw_update));
		builder.setMessage(StringsValue.getStringByID(R.string.sw_update_msg));
		// 更新
		builder.setPositiveButton(StringsValue.getStringByID(
				R.string.sw_update_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
				// Accepting cancels the 60 s timeout so it cannot dismiss the dialog later.
				removeNoOperateMsg();
			}
		});
		// 稍后更新
		builder.setNegativeButton(StringsValue.getStringByID(R.string.sw_update_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(UPDATE_CANCELED);
						removeNoOperateMsg();
					}
				});

		// On "tvdev" devices these calls replace the buttons set above with numbered labels and
		// the same actions; if judgeFunction throws, the plain buttons stay.
		try {
			// 电视设备的按钮带编号前缀
			if (CommonUtils.judgeFunction("tvdev")) {
				// 更新
				builder.setPositiveButton("1--->" + StringsValue.getStringByID(
						R.string.sw_update_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
						removeNoOperateMsg();
					}
				});
				// 稍后更新
				builder.setNegativeButton("2--->" + StringsValue.getStringByID(
						R.string.sw_update_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(UPDATE_CANCELED);
						removeNoOperateMsg();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		noticeDialog = builder.create();
		// The user must pick a button or wait for the timeout; the back key does not close it.
		noticeDialog.setCancelable(false);
		// The timeout starts before the dialog is shown, counting 60 * 1000 ms.
		sendNoOperateMsg();
		noticeDialog.show();
		CommonUtils.hideDialogUIMenu(noticeDialog);
		// The listener fires for every dismissal: either button or the timeout.
		noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isuploading");
				CommonUtils.hideBottomUIMenu();
			}
		});
	}

	private void sendNoOperateMsg() {
		handlerForNoOperate.sendEmptyMessageDelayed(1, 60 * 1000);
	}

	public void removeNoOperateMsg() {
		handlerForNoOperate.removeMessages(1);
	}

	/**
	 * With a callbackHandler, only 0 is sent and no dialog is built; the download starts in both
	 * cases.
	 */
	public void showDownloadDialog() {
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(0);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.sw_updating);
			// 给下载对话框增加进度条
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			// The layout is loaded from the host application's resources, not from mContext.
			View v = inflater.inflate(SdkInterfaceManager.getHostApplicationItf()
					.getApplication().getResources().getLayout(R.layout.softupdate_progress), null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
			builder.setView(v);
			// 取消更新
			builder.setNegativeButton(StringsValue.getStringByID(
					R.string.sw_update_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 设置取消状态
					cancelUpdate = true;
					mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
				}
			});

			try {
				// 电视设备的按钮带编号前缀
				if (CommonUtils.judgeFunction("tvdev")) {
					// 稍后更新
					builder.setNegativeButton("2--->" + StringsValue.getStringByID(
							R.string.sw_update_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 设置取消状态
							cancelUpdate = true;
							mHandler.sendEmptyMessage(NEED_NOT_UPDATE);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mDownloadDialog = builder.create();
			mDownloadDialog.setCancelable(false);
			mDownloadDialog.show();
		}
		// 下载文件
		downloadApk();
	}

	// 下载文件
	private void downloadApk() {
		new downloadApkThread().start();
	}

	// 下载文件的线程
	private class downloadApkThread extends Thread {
		@SuppressLint("WorldReadableFiles")
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				// 判断sd卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得sd卡路径
					mSavePath = Environment.getExternalStorageDirectory() + "/" + "download_cache";
					File dir = new File(mSavePath);
					if (!dir.exists()) {
						dir.mkdir();
					}
					// The name comes from the version XML; resolveInDir rejects names that leave
					// the folder.
					String name = mHashMap.get("name");
					File file = resolveInDir(mSavePath, name);
					fos = new FileOutputStream(file);
				}
				// sd卡不存在则使用内部储存空间
				else {
					mSavePath = SdkInterfaceManager.getHostApplicationItf()
							.getApplication().getFilesDir().getAbsolutePath();
					String name = mHashMap.get("name");
					// installApk later looks up the same name under mSavePath.
					fos = mContext.openFileOutput(name, Context.MODE_WORLD_READABLE);
				}
				String url;
				// 包名以.home结尾时使用设备下载地址
				if (SdkInterfaceManager.getHostApplicationItf().getApplication().getPackageName()
						.endsWith(".home")) {
					url = mHashMap.get("device_url");
				} else {
					url = mHashMap.get("url");
				}
				Log.d("sub", "url=" + url);
				// 下载地址
				HttpGet get = new HttpGet(url);
				DefaultHttpClient client = new DefaultHttpClient();
				// 请求超时
				HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
				// 读取超时
				HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
				HttpResponse response = client.execute(get);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获取文件大小
					long length = response.getEntity().getContentLength();
					is = response.getEntity().getContent();
					byte[] buffer = new byte[1024];
					int count = 0;
					while (true) {
						int numRead = is.read(buffer);
						// 当前读取的下载内容大小
						count += numRead;
						if (numRead <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 更新进度
						if (length > 0) {
							// Example: 51200 of 102400 bytes gives 50. When the content length is
							// unknown (-1), progress keeps its last value.
							progress = (int) (((float) count / length) * 100);
						}
						mHandler.sendEmptyMessage(DOWNLOAD);
						fos.write(buffer, 0, numRead);
						// 用户取消了下载
						if (cancelUpdate) {
							break;
						}
					}
					fos.close();
					is.close();
				} else {
					// Any status other than 200 is reported as an update error.
					mHandler.sendEmptyMessage(NEED_NOT_UPDATE_EXCEPTION);
				}
			} catch (Exception e) {
				// Covers storage, network and rejected-name failures alike.
				mHandler.sendEmptyMessage(NEED_NOT_UPDATE_EXCEPTION);
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
			}
			// 取消下载对话框显示
			if (mDownloadDialog != null) {
				mDownloadDialog.dismiss();
			}

			if (null != callbackHandler) {
				// 101 marks the end of the download thread for the external handler, whatever the
				// outcome.
				callbackHandler.sendEmptyMessage(101);
			}
		}
	}

	// 进度值
	private int progress;

	/**
	 * Null is ignored and an IOException is only printed, so cleanup in finally cannot replace an
	 * earlier outcome.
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
	 * Example: "a.apk" is accepted; "../a.apk" or "sub/a.apk" resolves to a parent other than the
	 * canonical folder and throws.
	 */
	private static File resolveInDir(String dirPath, String name) throws IOException {
		File baseDir = new File(dirPath).getCanonicalFile();
		File target = new File(baseDir, name);
		if (!target.getCanonicalFile().getParentFile().equals(baseDir)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	// 安装APK文件
	private void installApk() {
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		// A missing file ends the install silently.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent();
		// Needed because mContext may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		// 退出本地app
		SdkInterfaceManager.getHostApplicationItf().exit();
	}

}
