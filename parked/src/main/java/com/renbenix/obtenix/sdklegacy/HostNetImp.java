/*
 * Sends client requests to the server and reports the results back to callers through Android
 * Handler messages. Server calls are encrypted POSTs or uploads that use
 * XjbAppEncryptedResultDataCallbackImpl callbacks. On success the handler gets a message with what
 * set to 1 and the decoded response string in obj; on failure it gets an empty message whose what
 * is the code from ResultCallbackHelper. get_verifycode and reset_pwd also go through
 * XjbAppEncryptSessionManager, which runs the request inside a session task and reports session
 * setup failure as code 1000. Peer messages go out over MQTT helpers, and downloads report fixed
 * codes of their own.
 */
package com.renbenix.obtenix.sdklegacy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renbenix.common.c2s.PhoneNum;
import com.renbenix.common.notification.Notification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.SessionRequestTask;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptSessionManager;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmsdk.BitmapNetworkUtil;
import com.renbenix.obtenix.network.qmsdk.handler.ResultCallbackHelper;
import com.renbenix.obtenix.network.qmsdk.net.DownloadUtil;
import com.renbenix.obtenix.network.qmsdk.net.UpLoadUtil;
import com.renbenix.obtenix.qmsdk.plugincommon.HostNetItf;
import com.renbenix.obtenix.rtc.mqtt.C2CMessageUtil;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;
import com.obtenix.qmsdk.mqtt.MqttUtil;

import java.io.File;

public class HostNetImp implements HostNetItf {
	public static final String REGIST_TYPE_SDK_PHONE = "SDK USER";
	
	@Deprecated
	public void login(String account, String pwd, ResultCallback resulthandler) {
		throw new RuntimeException("NEVER BE HERE");
	}
	
	@Deprecated
	public void c2s_cmd(String command, String paramsname, Object object,
			final ResultCallback handler) {
		// An exception while building or posting the request is printed, and the handler gets the
		// default error code.
		try {
			// Decodes the response body as a String; the two overrides map success and failure
			// onto handler messages after calling the base behaviour.
			XjbAppEncryptedResultDataCallbackImpl<String> respHandler = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
				@Override
				public void onDataDecodeSuccess(String respStr) {
					super.onDataDecodeSuccess(respStr);
					
					Logger.info("c2s cmd ok!");
					
					// This method is the only one here that accepts a null handler; in the others
					// a null handler would fail on the first callback.
					if (handler != null) {
						Message msg = new Message();
						msg.obj = respStr;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}
				
				@Override
				public void onNotDataDecodeSuccess(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
					super.onNotDataDecodeSuccess(webResult, e);
					if (handler != null) {
						// Gets a code from the WebResult, or the default error code when there is
						// none.
						int retCode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(webResult);
						handler.sendEmptyMessage(retCode);
					}
				};
			};
			XjbAppEncryptRequestUtil.doPostWithAppEncrypt(command, paramsname, object, respHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (handler != null) {
				handler.sendEmptyMessage(ResultCallbackHelper.getRetCodeWithDefaultErrorCode(null));
			}
		}
	}
	
	@Deprecated
	public void c2c_cmd(String account, Notification data) {
		C2CMessageUtil.sendmsgbyid(account, data);
	}

	@Deprecated
	public void c2c_cmd_bytopic(String topic, Notification data) {
		MqttMessageUtil.sendmsgbytopic(topic, data);
	}
	
	@Override
	public void get_verifycode(String account, ResultCallback handler) {
		// A null or empty account returns silently, and the handler never hears back.
		if(TextUtils.isEmpty(account)){
			return;
		}
		
		PhoneNum phonenum = new PhoneNum();
		phonenum.setPhonenum(account);
		// The request is a PhoneNum carrying the account and type "1", posted under the parameter
		// name "phonenum".
		phonenum.setType("1");
		
		XjbAppEncryptedResultDataCallbackImpl<String> verifyphoneHandler = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
			@Override
			public void onDataDecodeSuccess(String respStr) {
				super.onDataDecodeSuccess(respStr);
				
				Logger.info("get verify code ok");
				
				Message msg = new Message();
				msg.obj = respStr;
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onNotDataDecodeSuccess(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
				super.onNotDataDecodeSuccess(webResult, e);
				
				int retCode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(webResult);
				handler.sendEmptyMessage(retCode);
			};
		};
		
		// The POST runs as a SessionRequestTask, so the session manager can set up the encrypted
		// session first; if that setup fails the POST never runs and the handler gets 1000.
		XjbAppEncryptSessionManager.getInstance().doRequestAndInitSessionIfNeededWrapper(new SessionRequestTask() {
			
			@Override
			public void run() {
				XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/verify", "phonenum",phonenum ,verifyphoneHandler);
			}
			
			@Override
			public void onInitSessionFail(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
				handler.sendEmptyMessage(1000);
			}
		});
	}

	/**
	 * Follows the same flow as get_verifycode with the same PhoneNum payload, but posts to the
	 * reset-password endpoint and passes an extra true flag to the session wrapper.
	 */
	@Override
	public void reset_pwd(String account, ResultCallback handler) {
		if(TextUtils.isEmpty(account)){
			return;
		}
		
		PhoneNum phonenum = new PhoneNum();
		phonenum.setPhonenum(account);
		phonenum.setType("1");
		
		XjbAppEncryptedResultDataCallbackImpl<String> resetpwdHandler = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {	
			@Override
			public void onDataDecodeSuccess(String respStr) {
				super.onDataDecodeSuccess(respStr);
				
				Logger.info("reset pwd ok!");
				
				Message msg = new Message();
				msg.obj = respStr;
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onNotDataDecodeSuccess(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
				super.onNotDataDecodeSuccess(webResult, e);
				
				int retCode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(webResult);
				handler.sendEmptyMessage(retCode);
			};
		};
		
		XjbAppEncryptSessionManager.getInstance().doRequestAndInitSessionIfNeededWrapper(new SessionRequestTask() {
			
			@Override
			public void run() {
				XjbAppEncryptRequestUtil.doPostWithAppEncrypt("/app/user/resetpwdrequest", "phonenum", phonenum, resetpwdHandler);
			}
			
			@Override
			public void onInitSessionFail(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
				handler.sendEmptyMessage(1000);
			}
		}, true);
	}

	@Deprecated
	public void closeConnetion() {
		// Stops the MQTT connection, which also carries the c2c messages sent above.
		MqttUtil.getInstance().stopMqtt();
	}
	
	@Deprecated
	public void subscribe(String topic) {
		throw new UnsupportedOperationException("NEVER be here");
	}
	
	@Deprecated
	public void addConnectHandler(Handler handler) {
		throw new UnsupportedOperationException("NEVER be here");
	}

	/**
	 * Uploads a Bitmap through BitmapNetworkUtil and reports to a plain Handler through
	 * UploadFileCallback, rather than to a ResultCallback.
	 */
	@Deprecated
	public void c2s_uploadFile(Bitmap bitmap, Handler handler, String msg) {
		BitmapNetworkUtil.uploadFile(bitmap, new UploadFileCallback(handler), msg);
	}
	
	public void uploadPortraitFile(File file, Handler handler, String msg) {
		BitmapNetworkUtil.uploadFile(file, new UploadFileCallback(handler), msg);
	}
	
	@Override
	public void c2s_uploadFile(File file, ResultCallback handler) {
		// Delegates with an empty message string.
		c2s_uploadFile(file, handler, "");
	}

	@Override
	public void c2s_uploadFile(File file, final ResultCallback handler, String msg) {
		XjbAppEncryptedResultDataCallbackImpl<String> respHandler = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
			@Override
			public void onDataDecodeSuccess(String respStr) {
				super.onDataDecodeSuccess(respStr);
				
				Message msg = new Message();
				msg.obj = respStr;
				msg.what = 1;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onNotDataDecodeSuccess(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
				super.onNotDataDecodeSuccess(webResult, e);
				
				int retCode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(webResult);
				handler.sendEmptyMessage(retCode);
			};
		};
		
		// Unlike get_verifycode, this upload does not go through the session wrapper; UpLoadUtil
		// sends it directly.
		UpLoadUtil.uploadFile(file, respHandler, msg);
	}
	
	@Deprecated
	public void c2s_getBitmap(String url, Handler handler, BitmapFactory.Options opts) {
		BitmapNetworkUtil.getBitmapFromURL(url, handler, opts);
	}

	@Override
	public void downloadFile(String path, String fileName, final Handler handler) {
		// Success sends 11011 and failure sends 11012 as empty messages; progress updates are
		// ignored, and handler must be non-null.
		DownloadUtil.get().download(path, fileName, new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess() {
				handler.sendEmptyMessage(11011);
				Logger.info("download file suc");
			}

			@Override
			public void onDownloading(int progress) {

			}

			@Override
			public void onDownloadFailed() {
				handler.sendEmptyMessage(11012);
				Logger.error("download file fail");
			}
		});
	}
	
	
	
	/**
	 * Uses the same success and failure mapping as the anonymous callbacks above, but targets an
	 * android.os.Handler, so the Bitmap and portrait uploads can share it.
	 */
	private class UploadFileCallback extends XjbAppEncryptedResultDataCallbackImpl<String> {
		
		private final Handler handler;
		
		public UploadFileCallback(Handler handler) {
			super(String.class);
			this.handler = handler;
		}
		
		@Override
		public void onDataDecodeSuccess(String respStr) {
			super.onDataDecodeSuccess(respStr);
			
			Message msg = new Message();
			msg.obj = respStr;
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onNotDataDecodeSuccess(com.renbenix.obtenix.kmp.client.common.network.model.WebResult<String> webResult, Throwable e) {
			super.onNotDataDecodeSuccess(webResult, e);
			
			int retCode = ResultCallbackHelper.getRetCodeWithDefaultErrorCode(webResult);
			handler.sendEmptyMessage(retCode);
		};
	}
	

}
