/*
 * Static helpers that create directories and read or copy files packaged as Android assets, either
 * into a UTF-8 string or into a file on disk.
 */
package com.renbenix.obtenix.baiduyy.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 *
 */

public class FileUtil {

	public FileUtil() {
	}

	// create path
	public static boolean makeDir(String path) {
		File file = new File(path);
		// An existing path counts as success even if it is a plain file rather than a directory.
		if (!file.exists()) {
			return file.mkdirs();
		} else {
			return true;
		}
	}

	public static String getContentFromAssetsFile(AssetManager assetManager,
												  String fileName) {
		// Because read errors are only printed, a failed read returns an empty string or whatever
		// was read before the failure, never an exception.
		String content = "";
		InputStream is = null;
		try {
			is = assetManager.open(fileName);
			// Read the entire asset into a local byte buffer.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				bos.write(buffer, 0, length);
			}
			// Convert the buffer into a string.
			content = new String(bos.toByteArray(), "utf8");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * Unlike getContentFromAssetsFile, I/O errors propagate to the caller; it returns true only
	 * when the copy completes.
	 */
	public static boolean copyFromAssets(AssetManager am, String src, String dst, boolean isCover) throws IOException {
		boolean ret = false;
		File dstFile = new File(dst);
		// This reduces to isCover || !dstFile.exists(): an existing destination is left alone and
		// false is returned unless isCover is set.
		if (isCover || (!isCover && !dstFile.exists())) {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = am.open(src);
				os = new FileOutputStream(dst);
				byte[] buffer = new byte[1024];
				int length = 0;
				// The loop stops on -1; a zero-length read just writes nothing.
				while ((length = is.read(buffer, 0, buffer.length)) >= 0) {
					os.write(buffer, 0, length);
				}
				ret = true;
			} finally {
				// The nested finally still closes the input stream if closing the output throws.
				try {
					if (os != null) {
						os.close();
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
		}
		return ret;
	}

}
