/*
 * Uploads every file in the app log directory and in the ini-file directory to the configured log
 * FTP server on a background thread, with a toast at the start and the end. A main-looper Handler
 * receives message 1 before the first upload and message 2 after the last one, so the toasts run
 * on the UI thread. Each remote name joins "U_", the stored identity, the version name without its
 * last dot segment, and the local file name.
 */
package com.renbenix.obtenix.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.config.ServerAddressConf;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.qmsdk.util.LocalFilePreference;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.io.File;

public class UploadLogUtil {

	public static void uploadLog(final Activity activity){
		
		// The handler is bound to the main looper so that messages sent from the worker thread are
		// handled on the UI thread; the activity is only checked for null, and a null activity
		// silences both toasts.
		final Handler handler = new Handler(MyApplication.application.getMainLooper()){
			public void handleMessage(Message msg) {
            	super.handleMessage(msg);
				
            	switch(msg.what){
            	case 1:
            		if(activity!=null)
						ToastManager.showApplicationToast(MyApplication.application.getString(R.string.begin_uploadlog));
            		break;
            	case 2:
            		if(activity!=null)
						ToastManager.showApplicationToast(MyApplication.application.getString(R.string.end_uploadlog));
            		break;
            	default:
            		break;
            	}
            };
		};
		
		// The identity is read once on the calling thread before the worker starts.
		final String phoneNo = PreferenceUtil.getInstance().getIdentity(); 
		new Thread(new Runnable(){
			public void run(){
				handler.sendEmptyMessage(1);
				Ftp ftp = new Ftp();
				File logFileDir = FileStorageContext.getAppLogDirByAppEnd();


				String folderName = null;
				try{
					folderName = MyApplication.application.getString(R.string.FolderName);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			    // A missing or empty FolderName resource falls back to "renbenix".
			    File propertiesFileDir = LocalFilePreference.getIniFileDir(
			    		(folderName==null||folderName.equals(""))?"renbenix":folderName);
			    
				String applicationVersionName = "";
				PackageManager pm = MyApplication.application.getPackageManager(); 
				try {
					PackageInfo pinfo = pm.getPackageInfo(MyApplication.application.getPackageName(), 0);
					// For example, "2.3.15" gives lastDot 3 and becomes "2.3", while "5" has no
					// dot and is kept whole; if the package lookup fails, the version stays "".
					int lastDot = pinfo.versionName.lastIndexOf(".");
					applicationVersionName = lastDot < 0 ? pinfo.versionName : pinfo.versionName.substring(0, lastDot);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				for(File f:logFileDir.listFiles()){
					// With identity 123, version "2.3" and file app.log, the remote name is
					// "U_123_2.3_app.log".
					String copyFileName = "U_"+phoneNo+"_"+applicationVersionName+"_"+f.getName();
					// The server settings are read again from ServerAddressConf on every call, and
					// the uploads run one after another.
					ftp.ftpUpload(ServerAddressConf.getInstance().getLogFtpHost(), 
							ServerAddressConf.getInstance().getLogFtpPort(), 
							ServerAddressConf.getInstance().getLogFtpUser(), 
							ServerAddressConf.getInstance().getLogFtpPassword(),
							"", logFileDir, "/"+f.getName(), copyFileName);
				}
				
				for(File f:propertiesFileDir.listFiles()){
					String copyFileName = "U_"+phoneNo+"_"+applicationVersionName+"_"+f.getName();
					ftp.ftpUpload(ServerAddressConf.getInstance().getLogFtpHost(), 
							ServerAddressConf.getInstance().getLogFtpPort(), 
							ServerAddressConf.getInstance().getLogFtpUser(), 
							ServerAddressConf.getInstance().getLogFtpPassword(),
							"", propertiesFileDir, "/"+f.getName(), copyFileName);
				}
				// This line is reached only after both loops finish, so an exception in them ends
				// the thread and no end toast appears.
				handler.sendEmptyMessage(2);
			}
		}).start();
		
	}
}
