// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.error;

public class AlicomFusionEvent {
    /** One-key sign-in is not available (no carrier service behind this stand-in). */
    public static final String CODE_UNAVAILABLE = "600008";
    /** The token is not one the service issued for this scheme, or it has expired. */
    public static final String CODE_TOKEN_INVALID = "300003";
    /** A node passed its check. */
    public static final String CODE_NODE_PASSED = "000000";
    /** The SMS code does not match the one sent to that phone (the app's "code wrong" message). */
    public static final String CODE_SMS_CODE_WRONG = "600003";
    /** The scene completed successfully. */
    public static final String CODE_SCENE_FINISHED = "110005";
    /** The scene has ended without success. */
    public static final String CODE_SCENE_ENDED = "100004";

    private final String errorCode;
    private final String errorMsg;
    private final String carrierFailedResultData;

    public AlicomFusionEvent(String errorCode, String errorMsg, String carrierFailedResultData) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.carrierFailedResultData = carrierFailedResultData;
    }

    public static AlicomFusionEvent unavailable() {
        return new AlicomFusionEvent(CODE_UNAVAILABLE, "one-key sign-in unavailable", null);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }

    @Override
    public String toString() {
        return "AlicomFusionEvent{" + errorCode + "," + errorMsg + "}";
    }
}
