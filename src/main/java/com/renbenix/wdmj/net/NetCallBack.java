/*
 * Handler base for network results, bound to the host application's main looper by default or to a
 * given looper, so subclass callbacks run on that thread.
 */
package com.renbenix.wdmj.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public abstract class NetCallBack extends Handler {

	public NetCallBack() {
		super(SdkInterfaceManager.getHostApplicationItf().getApplication().getMainLooper());
	}

	public NetCallBack(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 1000 is the failure code NetWork sends; every other what is an HTTP status carrying a
		// String body.
		if (msg.what != 1000) {
			processMessage(msg.what, (String) msg.obj);
		} else {
			processError(msg.what);
		}
	}

	private void processError(final int result) {
		onError(result);
	}

	public abstract void onError(final int result);

	public abstract void processMessage(final int result, String jsonData);

}
