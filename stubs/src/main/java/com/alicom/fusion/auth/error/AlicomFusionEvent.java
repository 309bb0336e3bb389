// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.error;

public class AlicomFusionEvent {
    /** One-key sign-in is not available (no carrier service behind this stand-in). */
    public static final String CODE_UNAVAILABLE = "600008";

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
