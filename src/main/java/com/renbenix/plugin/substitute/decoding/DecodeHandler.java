package com.renbenix.plugin.substitute.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.camera.CameraManager;
import com.renbenix.plugincommon.PlanarYUVItf;

import java.util.Hashtable;

/**
 * Decodes preview frames and posts the outcome to the result handler.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final MultiFormatReader multiFormatReader;
    private final Handler resultHandler;

    /**
     * The hints are set once here. The same reader is then reused for every frame this handler
     * decodes.
     */
    DecodeHandler(Handler resultHandler, Hashtable<DecodeHintType, Object> hints) {
        this.resultHandler = resultHandler;
        this.multiFormatReader = new MultiFormatReader();
        this.multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        // For decode messages, obj carries the preview bytes, arg1 the width and arg2 the height.
        // Quit stops the looper of the thread running this handler, so it must be handled on that
        // thread.
        switch (message.what) {
            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decode the preview frame, and time how long it took. For efficiency, reuse the same reader objects from one decode to the next.
     * 
     * @param data The YUV preview frame.
     * @param width The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        // Rotate the frame 90 degrees clockwise before decoding.
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes (the luma plane) are moved. Pixel (x, y) goes to row
        // x, column height-1-y. Example: width 4, height 3, pixel (1, 0) lands at index 1*3+3-0-1
        // = 5.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        long start = System.currentTimeMillis();
        Result rawResult = null;
        // Width and height are swapped because the frame was rotated.
        LuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // continue
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries over into
            // the next frame.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            String path = rawResult.getText();
            Log.d(TAG, "Found barcode format=" + rawResult.getBarcodeFormat() + ", chars=" + (path != null ? path.length() : 0)
                    + ", costMs=" + (end - start));
            Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            // This assumes the camera manager returns a PlanarYUVItf source. Any other source type
            // fails this cast.
            bundle.putParcelable("barcode_bitmap", ((PlanarYUVItf) source).renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A frame with no code still sends a reply, so the result handler hears back about
            // every frame.
            Message message = Message.obtain(resultHandler, R.id.decode_failed);
            message.sendToTarget();
        }
    }
}
