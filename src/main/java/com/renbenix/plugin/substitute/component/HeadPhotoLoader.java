package com.renbenix.plugin.substitute.component;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.platform.user.IUserPhoto;

/**
 * Head photos of the legacy contact screens: the user's photo cropped to a circle, drawn in grey
 * while the user is offline (online status other than 1).
 */
public class HeadPhotoLoader {
    private static final int ONLINE = 1;

    public static void loadPhotoCircleGreyMode(ImageView imageView, IUserPhoto user) {
        if (imageView == null) {
            return;
        }
        String photo = user == null ? null : user.getUserPhoto();
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.pic_default_photo)
                .error(R.drawable.pic_default_photo);
        if (TextUtils.isEmpty(photo)) {
            Glide.with(imageView).load(R.drawable.pic_default_photo).apply(options).into(imageView);
        } else {
            Glide.with(imageView).load(photo).apply(options).into(imageView);
        }
        boolean online = user != null && user.getOnlineStatus() == ONLINE;
        if (online) {
            imageView.clearColorFilter();
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
}
