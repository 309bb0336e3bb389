/*
 * Previews a photo before sending and lets the user rotate it in 90-degree steps, then confirm or
 * cancel. The URI arrives in the arguments, and initView reads a base degree from the photo's
 * stream. showPictureWithDegree then reloads the image through Glide with RotateTransformation for
 * the combined angle. The optional callback can call getExtraDegree to learn the rotation the user
 * added.
 */
package com.renbenix.obtenix.ui.dialog.send;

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

    protected ImageView mPhotoView;
    protected ImageView mRotateIcon;

    /**
     * Base angle read from the photo. It stays 0 if reading the stream fails.
     */
    private int photoExifDegree = 0;
    /**
     * User rotation. It grows by 90 on each rotate tap and is never wrapped.
     */
    private int extraDegree = 0;
    private SureCallback mSureCallback;
    private Uri mPhotoUri;

    public static SendPhotoDialog newInstance(Uri photoUri) {
        Bundle args = new Bundle();
        args.putParcelable("photo_uri_key", photoUri);
        SendPhotoDialog fragment = new SendPhotoDialog();
        fragment.setArguments(args);
        return fragment;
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
            mPhotoUri = getArguments().getParcelable("photo_uri_key");

            // An IOException is only logged, so the photo is still shown, with a base angle of 0.
            try (InputStream inputStream = getContext().getContentResolver().openInputStream(mPhotoUri)) {
                photoExifDegree = SubBitmapTool.readPictureDegree(inputStream);
            } catch (IOException e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }

            showPictureWithDegree();
        }
    }

    private void showPictureWithDegree() {
        // For example, base 90 with extra 270 gives 360 % 360 = 0, which RotateTransformation
        // treats as no rotation.
        int degree = (photoExifDegree + extraDegree) % 360;
        Logger.info("rotate degree:" + degree + "," + extraDegree);

        Glide.with(mPhotoView).load(mPhotoUri).transform(new RotateTransformation(degree)).into(mPhotoView);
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
        extraDegree = extraDegree + 90;
        showPictureWithDegree();
    }

    /**
     * Returns the raw sum of taps, for example 450 after five taps, not reduced modulo 360.
     */
    public int getExtraDegree() {
        return extraDegree;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ensure_send_photo;
    }

    public void setSureCallback(SureCallback sureCallback) {
        mSureCallback = sureCallback;
    }

    public interface SureCallback {
        void callback();
    }
}
