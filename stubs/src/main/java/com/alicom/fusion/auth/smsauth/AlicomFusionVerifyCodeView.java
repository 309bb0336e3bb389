// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.smsauth;

import android.content.Context;
import android.widget.RelativeLayout;

/** The SMS-code page: its root layout, and the send-code action. */
public class AlicomFusionVerifyCodeView {
    private final RelativeLayout rootRl;
    private String lastPhoneNumber;
    private String lastCode;

    public AlicomFusionVerifyCodeView(Context context) {
        rootRl = new RelativeLayout(context);
    }

    public RelativeLayout getRootRl() {
        return rootRl;
    }

    /** Asks for a code to be sent to phoneNumber; the stand-in keeps the number it was asked for. */
    public void verifyCodeBtnClick(String phoneNumber) {
        lastPhoneNumber = phoneNumber;
    }

    /** Submits the code the user typed for phoneNumber; the stand-in keeps both. */
    public void submitVerifyCodeBtnClick(String phoneNumber, String code) {
        lastPhoneNumber = phoneNumber;
        lastCode = code;
    }

    public String getLastCode() {
        return lastCode;
    }

    public String getLastPhoneNumber() {
        return lastPhoneNumber;
    }
}
