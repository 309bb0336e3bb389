/*
 * Bridges the encrypted-result callback chain to a legacy ResultCallback by turning each outcome
 * into an Android Message sent to it. Decoded string data goes out as a message with what set to 1
 * and the text as obj. Any failure goes out as an empty message whose what is a return code chosen
 * by ResultCallbackHelper. A null handler makes both paths log only.
 */
package com.renbenix.obtenix.network.qmrequest;

import android.os.Message;

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.network.qmsdk.handler.ResultCallbackHelper;

/**
 * 一个转接类，内部使用Web服务请求回调。对外仍使用ResultCallback
 */
public class AppEncryptedResultCallbackAdapter extends XjbAppEncryptedResultDataCallbackImpl<String> {

    ResultCallback handler;

    public AppEncryptedResultCallbackAdapter(ResultCallback handler) {
        // Passing String.class makes the base class hand on the decrypted text without Gson
        // parsing.
        super(String.class);
        this.handler = handler;
    }

    @Override
    public void onDataDecodeSuccess(String responseData) {
        super.onDataDecodeSuccess(responseData);
        Logger.info("adapter ok!");
        if (handler != null) {
            Message message = new Message();
            message.obj = responseData;
            // A what of 1 marks success; failures carry the return code in what instead.
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onNotDataDecodeSuccess(WebResult<String> result, Throwable t) {
        super.onNotDataDecodeSuccess(result, t);
        Logger.info("adapter fail");
        defaulResultCallbackFail(handler, result);
    }

    /**
     * Public and static, so it works without an adapter instance; result is null when decryption
     * failed or the HTTP call itself failed.
     */
    public static void defaulResultCallbackFail(ResultCallback handler, WebResult<String> result) {
        if (handler != null) {
            handler.sendEmptyMessage(ResultCallbackHelper.getRetCodeWithDefaultErrorCode(result));
        }
    }


}
