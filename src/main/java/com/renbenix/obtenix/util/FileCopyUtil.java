/*
 * Copies asset entries out to the file system. copyFilesFassets walks a tree recursively inside
 * the plugin APK named by FilePathConverter.getPluginFile. copyFilesFromAssets copies the direct
 * children of one folder of the app's own assets, in sorted name order. Both stream bytes in
 * fixed-size chunks and close both streams in finally blocks.
 */
package com.renbenix.obtenix.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.renbenix.obtenix.io.collection.FileArraysUtils;
import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCopyUtil {
	
	/**  
	 * 复制assets下的文件或文件夹  
	 * @param context  
	 * @param oldPath assets下的文件路径或文件夹路径  
	 * @param newPath  复制到的新路径，即SD卡的路径  
	 */  
	public static void copyFilesFassets(Context context,String oldPath,String newPath) {   
	  try {   
	   // Every recursive call builds a new AssetManager, one for each entry visited.
	   AssetManager assetManager = BundlerResourceLoader.createAssetManager(context, FilePathConverter.getPluginFile());
	   String fileNames[] = assetManager.list(oldPath);//获取assets目录下的所有文件及目录名  
	   // An entry that lists nothing is handled as a file, so an empty folder takes the file
	   // branch.
	   if (fileNames.length > 0) {//如果是目录  
	    File file = new File(newPath);   
	    file.mkdirs();//如果文件夹不存在，则递归  
	    for (String fileName : fileNames) {   
	     copyFilesFassets(context,oldPath + "/" + fileName,newPath+"/"+fileName);   
	    }   
	   } else {//如果是文件  
	    InputStream is = assetManager.open(oldPath);   
	    try {
	    FileOutputStream fos = new FileOutputStream(new File(newPath));   
	    try {
	    byte[] buffer = new byte[1024];   
	    int byteCount=0;   
	    while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节    
	     fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流  
	    }   
	    fos.flush();//刷新缓冲区  
	    } finally {
	    fos.close();   
	    }
	    } finally {
	    is.close();   
	    }
	   }   
	  }  catch (Exception e) { 
		  // Each call catches its own exceptions, so a failing child entry is logged and its
		  // siblings are still copied.
		  e.printStackTrace();
		  Logger.error("copyFilesFassets error:" + e.getMessage());
	  }   
	}  
	
    public static void copyFilesFromAssets(Context context,String oldPath,String newPath) throws  IOException {
    	AssetManager am = context.getAssets();
    	
    	String[] files = am.list(oldPath);
    	// Sorting the names makes the files get written in a stable order.
    	FileArraysUtils.sortByString(files);
    	
    	if(files!=null){
    		for(String name : files){
    			// Each listed name is opened as a file, so nested folders are not descended into.
    			// An IOException here propagates to the caller and stops the remaining copies.
    			InputStream is = am.open(oldPath +"/" +name);
    			try {
    			FileOutputStream fos = new FileOutputStream(new File(newPath +"/" +name));
    			try {
    			
    			byte[] buffer = new byte[2048];
    			
    			int byteCount=0;  
    			
    			while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节   
    				
    				fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流  
    				
    				fos.flush();//刷新缓冲区  
    			}   
    			
    			} finally {
    			fos.close();
    			}
    			} finally {
    			is.close();
    			}
    		}
    	}
    }
}
