package com.talratix.voicesdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole audio file into memory: a file path, or else a path inside the app's assets.
 * Returns null when neither can be read.
 */
public class FileUtils {

    public static byte[] readAudioFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
