/*
 * Declares the callbacks a barcode capture screen supplies to the decoding code: decoded-result
 * delivery, its handler and viewfinder, and activity-style start, result and finish calls.
 */
package com.renbenix.plugin.substitute.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.renbenix.plugin.substitute.view.ViewfinderView;

public interface CaptureCallbackItf {

    public void handleDecode(Result result, Bitmap barcode);

    public Handler getHandler();

    public void startActivity(Intent intent);

    public void setResult(int resultCode, Intent intent);

    public void finish();

    public void drawViewfinder();

    public ViewfinderView getViewfinderView();

}
