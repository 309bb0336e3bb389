/*
 * Writes a Bitmap as a JPEG file into one of two app photo directories chosen by isDevicePhoto,
 * creating that directory first. The file name comes from the last segment of path. Failures are
 * printed and swallowed, so callers get no sign of whether the write succeeded.
 */
package com.renbenix.plugin.substitute.component;

import android.graphics.Bitmap;
import android.os.Environment;

import com.renbenix.obtenix.datastorage.files.FileStorageContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpOpt {

    public static void saveBitmap(Bitmap bitmap, String path, boolean isDevicePhoto) {
        // A null bitmap returns without writing anything; path must be non-null because it is
        // split below.
        if (null == bitmap) {
            return;
        }
        String saveDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if(isDevicePhoto){
                saveDir = FileStorageContext.getDevicePhotoDir().toString();
            }else{
                saveDir = FileStorageContext.getLocalPhotoFileDir().toString();
            }
            File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            if(isDevicePhoto){
                saveDir = FileStorageContext.getDevicePhotoDir().toString();
            }else{
                saveDir = FileStorageContext.getLocalPhotoFileDir().toString();
            }File file = new File(saveDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Only the last path segment is kept. For example "a/b/c.jpg" becomes saveDir + "/c.jpg".
        // A path with no '/' is used whole as the file name.
        String photoFile = saveDir + "/" + path.substring(path.lastIndexOf("/") + 1);
        File file = new File(photoFile);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedOutputStream stream = null;
        try {
            // FileOutputStream truncates an existing file, so saving under the same name
            // overwrites the earlier photo.
            stream = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent
            // pixels are not stored as transparent.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If an exception skipped the close above, the stream is closed here instead.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
