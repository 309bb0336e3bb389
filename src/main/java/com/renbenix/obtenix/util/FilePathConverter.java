/*
 * Builds file paths under external storage when it is mounted, and otherwise under the host
 * application's internal files directory.
 */
package com.renbenix.obtenix.util;

import android.os.Environment;

import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class FilePathConverter {
	public static synchronized String getCacheFile(String fileName){
		String cachePath = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().toString()
				+ "/download_cache"
			: SdkInterfaceManager.getHostApplicationItf().getApplication()
				.getFilesDir().getAbsolutePath()
				+ "/download_cache";
		// Keeps the last path segment with its leading slash: for "a/b/c.zip" it appends "/c.zip"
		// to the download_cache folder. A name with no slash gives lastIndexOf -1, and substring
		// then throws.
		return cachePath + fileName.substring(fileName.lastIndexOf("/"));
	}
	
	public static String getPluginFile(){
		return Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().toString()
			+ "/"
			+ FileStorageContext.getParentFileName()
			+ "/plugin/substitute.apk"
			: SdkInterfaceManager.getHostApplicationItf().getApplication()
				.getFilesDir().getAbsolutePath()
				+ "/"
				+ FileStorageContext.getParentFileName()
				+ "/plugin/substitute.apk";
	}
}
