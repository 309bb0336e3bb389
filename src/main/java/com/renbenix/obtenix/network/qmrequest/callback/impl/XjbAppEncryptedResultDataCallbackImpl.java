/*
 * Decrypts the data string of a successful return code with AES, using the app's key and IV, then
 * delivers it as T. When T is String the text is passed on unchanged; otherwise Gson parses it
 * into tClass. The base layer is always built with String, so the payload arrives here still
 * encrypted. A failed decrypt and a non-success return code both end in onNotDataDecodeSuccess.
 * The two final hooks only log, and subclasses such as the adapter override them.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbenix.util.CipherUtil;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.IAppEncryptedResultDataCallback;
import com.renbenix.obtenix.qmsdk.common.util.App;

/**
 * IAppEncryptedResultDataCallback 的默认实现
 */
public class XjbAppEncryptedResultDataCallbackImpl<T> extends XjbRetCodeCallbackImpl<String> implements IAppEncryptedResultDataCallback<T> {

    private Class<T> tClass;


    public XjbAppEncryptedResultDataCallbackImpl(Class<T> tClass) {
        super(String.class);
        this.tClass = tClass;
    }


    @Override
    public void onRetCodeSuccess(String s) {
        // Empty or null data skips decryption and flows on unchanged to the type check below.
        if (!TextUtils.isEmpty(s)) {
            s = CipherUtil.getDataFromAES(s, App.getInst().getKey(), App.getInst().getIv());
            // An empty decrypt result counts as failure; both arguments are null because neither a
            // WebResult nor an exception exists at this point.
            if (TextUtils.isEmpty(s)) {
                Logger.error("aes decode error:" + getUrlStringRobustly());
                onNotDataDecodeSuccess(null, null);
                return;
            }
        } else {
            Logger.info("dataStr empty");
        }

        if (String.class.equals(tClass)) {
            // This unchecked cast is valid only because tClass was just confirmed to be String.
            onDataDecodeSuccess((T) s);
        } else {
            Gson gson = new Gson();
            T t = gson.fromJson(s, tClass);
            onDataDecodeSuccess(t);
        }

    }


    @Override
    public void onNotRetCodeSuccess(WebResult<String> result, Throwable t) {
        onNotDataDecodeSuccess(result, t);
    }



    @Override
    public void onDataDecodeSuccess(T data) {
        Logger.debug("onDataDecodeSuccess");

    }

    @Override
    public void onNotDataDecodeSuccess(WebResult<String> result, Throwable t) {
        Logger.debug("onNotDataDecodeSuccess");

    }





}
