/*
 * Lets the user pick an ID photo from the gallery or take one with the camera, crops it to a
 * square and shows it in the given ImageView. showDialog offers both sources, doHandlerPhoto
 * prepares the target files and starts the chosen activity, and the owning Activity must pass its
 * results to onActivityResult, which starts the crop step and then decodes the cropped file.
 * Request code 0 serves both the gallery pick and the crop result; the two are told apart by
 * whether the crop output file exists yet. saveBitmapFile writes a bitmap to one fixed file.
 */
package com.renbenix.wdmj.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.application.StringsValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RealNamePicture {

    private ImageView im_photo;
    private Activity owner;
    private String photoUrl;
    /**
     * The order must match PIC_FROM＿LOCALPHOTO (0) and PIC_FROM_CAMERA (1), because the click
     * listener switches on the tapped item's index.
     */
    private final String[] items = new String[]{StringsValue.getStringByID(R.string.photo_album_),
            StringsValue.getStringByID(R.string.take_photo)};
    /**
     * 跳转相册
     */
    private final int PIC_FROM＿LOCALPHOTO = 0;
    /**
     * 跳转相机
     */
    private final int PIC_FROM_CAMERA = 1;
    private final int RESULT = 1;
    /**
     * photoUri is where the crop step writes its result; srcPhotoUri is the crop input, the
     * camera's tmp.jpg, or the picked image's URI after a gallery pick.
     */
    private Uri photoUri, srcPhotoUri;

    /**
     * Only stored and returned here, by the accessors and showDialog(String); no other method in
     * this class reads it.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RealNamePicture(Activity owner, ImageView im_photo) {
        this.owner = owner;
        this.im_photo = im_photo;

    }

    /**
     * 返回裁剪后的图片
     */
    Bitmap photoData;
    /**
     * The same file as photoUri; onActivityResult checks whether it exists to tell a finished crop
     * from a fresh gallery pick.
     */
    private File newPortraitFile;

    /**
     * Kept so dismissDialog can close it; null until showDialog() has run.
     */
    AlertDialog dialog;

    /**
     * Builds and shows the source chooser; tapping an item closes the dialog and calls
     * doHandlerPhoto with the tapped item's index.
     */
    public void showDialog() {
        dialog = new AlertDialog.Builder(owner).setTitle("上传照片").setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                switch (arg1) {
                    case PIC_FROM＿LOCALPHOTO:// 调取图库

                        doHandlerPhoto(PIC_FROM＿LOCALPHOTO);

                        break;
                    case PIC_FROM_CAMERA:// 调用相机拍照
                        doHandlerPhoto(PIC_FROM_CAMERA);

                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton(StringsValue.getStringByID(R.string.cancel_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CommonUtils.hideBottomUIMenu();
            }
        }).show();
        CommonUtils.hideDialogUIMenu(dialog);
        // Runs on every dismissal, after an item tap or the cancel button alike, so on cancel
        // hideBottomUIMenu runs twice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtils.hideBottomUIMenu();
            }
        });
    }


    /**
     * 关闭选择照片的对话框
     */
    public void dismissDialog() {
        // Does nothing when showDialog() was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Skips the chooser: stores the token and goes straight to the gallery.
     */
    public void showDialog(String token) {
        this.token = token;
        // Picks from the gallery with request code PIC_FROM＿LOCALPHOTO, so the result is cropped.
        doHandlerPhoto(PIC_FROM＿LOCALPHOTO);
    }


    /**
     * 处理Photo
     *
     * @param type 0为相册，1为相机
     */
    private void doHandlerPhoto(int type) {
        try {
            // 保存裁剪的头像到SD卡
            File picDir = null;
            // External storage is used when it is mounted, otherwise the app's private files
            // directory; either way the folder is the parent name plus /temp, created if missing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                picDir = new File(Environment.getExternalStorageDirectory(), "/" + CommonUtils.getAppParentFileName() + "/temp");
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
            } else {
                picDir = new File(owner.getFilesDir().getAbsolutePath(), "/" + CommonUtils.getAppParentFileName() + "/temp");
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }
            }
            // The name is 14 digits of local time to the second plus .jpg, so two photos taken
            // within the same second get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = sdf.format(new Date()) + ".jpg";
            // 照片的新名称及路径
            newPortraitFile = new File(picDir, fileName);

            // Each call makes a new crop target, while the camera always writes to the same
            // tmp.jpg in that folder.
            photoUri = Uri.fromFile(newPortraitFile);
            srcPhotoUri = Uri.fromFile(new File(picDir, "tmp.jpg"));
            Intent intent = null;
            if (type == PIC_FROM＿LOCALPHOTO) {
                intent = getCropImageIntent(); //从相册选择图片
                owner.startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full photo to tmp.jpg instead of
                // returning a small bitmap in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, srcPhotoUri);
                owner.startActivityForResult(intent, PIC_FROM_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a plain image picker with no crop extras; cropping is requested later by
     * cropImageUriByTakePhoto.
     */
    public Intent getCropImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 设置裁剪intent的参数
     *
     * @param intent
     */
    private void setIntentParams(Intent intent) {
        // Requests a 1:1 selection scaled to 320 by 320 pixels, saved as JPEG to photoUri;
        // return-data false makes the image come back through that file rather than as an extra in
        // the result.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * 摄像头照完图片后Intent
     */
    private void cropImageUriByTakePhoto() {
        // Used after both the camera and the gallery pick, cropping whatever srcPhotoUri points
        // to.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcPhotoUri, "image/*");
        setIntentParams(intent);
        // Reuses request code 0, so the crop result enters the first case of onActivityResult,
        // where the now existing crop file selects the decode branch.
        owner.startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
    }

    /**
     * Gallery trace: the pick returns with code 0 and no crop file yet, so srcPhotoUri becomes the
     * picked URI and the crop starts; the crop returns with code 0, the file now exists and is
     * decoded into im_photo. Camera: code 1 with RESULT_OK starts the crop, then the same second
     * step follows.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        switch (requestCode) {
            case PIC_FROM＿LOCALPHOTO:
                try {
                    if (photoUri != null && newPortraitFile.exists()) {
                        //裁剪后的图片给bitmap
                        photoData = decodeUriAsBitmap(photoUri);

                        im_photo.setImageBitmap(photoData);

                    } else {
                        srcPhotoUri = data.getData();
                        cropImageUriByTakePhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case PIC_FROM_CAMERA:
                try {
                    // A cancelled capture starts no crop and leaves tmp.jpg as it was.
                    if (resultCode == Activity.RESULT_OK) {
                        cropImageUriByTakePhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    private int getNavigationBarHeight() {

        Resources resources = owner.getResources();
        // Looks up the platform's own dimen by name; getIdentifier returns 0 when it does not
        // exist, and getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }

    /**
     * Returns null when the URI cannot be opened, or when BitmapFactory cannot decode the bytes;
     * an opened stream is closed on every path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = owner.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * Every call overwrites the same fixed path under external storage at JPEG quality 100, and
     * returns that path even when writing failed, since an IOException is only printed.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + CommonUtils.getAppParentFileName() + "/photofile/realamePic.jpg");//将要保存图片的路径
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("RealNameFile", "" + file);
        return file;
    }
}
