/*
 * Shows a short toast that joins a caller-supplied message with a fixed word chosen by a result
 * code.
 */
package com.renbenix.obtenix.network.retrofit.error;

import android.content.Context;
import android.widget.Toast;

public class HttpError {

    public static final int INFORMATION_INVALID_OR_INSUFFICIENT_CODE = 168;

    public static final int ALREADY_EXIST_CODE = 150;

    public static final int ERROR_CODE = 0;

    public static final int SUCCESS_CODE = 1;

    /**
     * Known codes map to a word, and any other code yields an empty word. With the message "Save",
     * code 42 shows "Save " with a trailing space, and code 150 shows "Save 已存在". The toast is
     * built with the application context, not the passed one.
     */
    public static void showMessage(Context context, int code, String defaultErrorMessage) {
        final String SUCCESS = "成功";
        final String ERROR = "失败";
        final String INFORMATION_INVALID_OR_INSUFFICIENT = "信息无效";
        final String ALREADY_EXIST = "已存在";

        String messageType = "";

        switch (code){
            case INFORMATION_INVALID_OR_INSUFFICIENT_CODE:
                messageType = INFORMATION_INVALID_OR_INSUFFICIENT;
                break;
            case ALREADY_EXIST_CODE:
                messageType = ALREADY_EXIST;
                break;
            case SUCCESS_CODE:
                messageType = SUCCESS;
                break;
            case ERROR_CODE:
                messageType = ERROR;
                break;
            default:
                messageType = "";
        }

        Toast.makeText(context.getApplicationContext(), defaultErrorMessage + " " + messageType, Toast.LENGTH_SHORT).show();

    }
}
