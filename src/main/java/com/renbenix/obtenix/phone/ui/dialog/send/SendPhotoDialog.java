/*
 * Asks the user to confirm sending a photo, given as a content Uri in the arguments, with a
 * preview that turns in 90-degree steps. initView reads the photo's EXIF rotation once. Each
 * preview load then rotates by that angle plus the user's extra turns through
 * RotateTransformation. Confirm runs the optional SureCallback and dismisses. Callers read
 * getExtraDegree to learn how far the user turned the photo beyond its EXIF angle.
 */
package com.renbenix.obtenix.phone.ui.dialog.send;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.bitmap.SubBitmapTool;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

import java.io.IOException;
import java.io.InputStream;

public class SendPhotoDialog extends BaseDialogFragment {

    private SureCallback mSureCallback;
    protected ImageView mPhotoView;
    protected ImageView mRotateIcon;
    private Uri mPhotoUri;
    /**
     * Angle from the photo's EXIF data, read once in initView; stays 0 when reading fails.
     */
    private int photoExifDegree = 0;
    /**
     * Degrees added by taps on the rotate icon: 90 per tap, never reduced.
     */
    private int extraDegree = 0;

    public static SendPhotoDialog newInstance(Uri photoUri) {
        Bundle args = new Bundle();
        args.putParcelable("photo_uri_key", photoUri);
        SendPhotoDialog dialog = new SendPhotoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ensure_send_photo;
    }

    @Override
    protected void __bindClicks(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.sure).setOnClickListener(v -> sure());
        view.findViewById(R.id.iv_rotate).setOnClickListener(v -> rotateClicked());
    }

    @Override
    protected void __bindViews(View view) {
        mPhotoView = view.findViewById(R.id.iv_photo);
        mRotateIcon = view.findViewById(R.id.iv_rotate);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // Same key newInstance writes; with no arguments the whole load is skipped.
            mPhotoUri = getArguments().getParcelable("photo_uri_key");

            //获取照片的角度
            // If the file is not found, the EXIF angle stays 0 and the photo still loads.
            try (InputStream inputStream = getContext().getContentResolver()
                    .openInputStream(mPhotoUri)) {
                photoExifDegree = SubBitmapTool.readPictureDegree(inputStream);
            } catch (IOException e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }

            showPictureWithDegree();
        }

    }

    /**
     * Example: EXIF 90 plus three taps (270) gives 360 % 360 = 0, so the preview shows upright and
     * RotateTransformation returns the bitmap unchanged.
     */
    private void showPictureWithDegree() {
        //加上手动调整的角度
        int totalDegree = (photoExifDegree + extraDegree) % 360;
        Logger.info("rotate degree:" + totalDegree + "," + extraDegree);

        // Each call starts a new Glide load into the same view, which replaces that view's earlier
        // request.
        Glide.with(mPhotoView).load(mPhotoUri)
                .transform(new RotateTransformation(totalDegree)).into(mPhotoView);
    }

    public void cancel() {
        dismiss();
    }

    public void sure() {
        if (mSureCallback != null) {
            mSureCallback.callback();
        }
        dismiss();
    }

    public void rotateClicked() {
        // Each tap reloads the preview with the new total; four taps add 360, which the modulo
        // folds back to the EXIF angle alone.
        extraDegree += 90;
        showPictureWithDegree();
    }

    public int getExtraDegree() {
        // Returns the raw tap total, not reduced modulo 360, so five taps give 450.
        return extraDegree;
    }

    public void setSureCallback(SureCallback mSureCallback) {
        this.mSureCallback = mSureCallback;
    }

    public interface SureCallback {
        void callback();
    }
}
