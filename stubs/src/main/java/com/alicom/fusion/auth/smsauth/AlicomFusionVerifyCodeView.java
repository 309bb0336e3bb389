// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.smsauth;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alicom.fusion.auth.AlicomFusionBusiness;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SMS-code page: its root layout, which the app fills, and the send and submit actions. No SMS
 * leaves this machine: a code "sent" is random, kept for its phone and written to the log, where
 * the user reads it ({@link #codeSentTo} gives it to a test). A blank number is the one the app
 * gave for verification.
 */
public class AlicomFusionVerifyCodeView {
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final RelativeLayout rootRl;
    private final AlicomFusionBusiness business;
    private final String givenPhoneNumber;

    public AlicomFusionVerifyCodeView(Context context, AlicomFusionBusiness business, String givenPhoneNumber) {
        rootRl = new RelativeLayout(context);
        this.business = business;
        this.givenPhoneNumber = givenPhoneNumber;
    }

    public RelativeLayout getRootRl() {
        return rootRl;
    }

    /** Sends a new code to phoneNumber: kept for it and logged as the SMS would read. */
    public void verifyCodeBtnClick(String phoneNumber) {
        String phone = numberOr(phoneNumber);
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        CODES.put(phone, code);
        Log.i("AlicomFusion", "SMS to " + phone + ": your verification code is " + code);
    }

    /** Checks the code the user typed against the one sent to phoneNumber; a right code is used up. */
    public void submitVerifyCodeBtnClick(String phoneNumber, String code) {
        String phone = numberOr(phoneNumber);
        boolean passed = code != null && CODES.remove(phone, code);
        business.smsCodeChecked(phone, passed);
    }

    /** The code last sent to this phone and not used yet. */
    public static String codeSentTo(String phone) {
        return CODES.get(phone);
    }

    private String numberOr(String phoneNumber) {
        return phoneNumber == null || phoneNumber.isEmpty() ? String.valueOf(givenPhoneNumber) : phoneNumber;
    }
}
