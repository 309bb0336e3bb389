/*
 * Measures the size on disk of a path and can render it as a short unit string. A directory is
 * summed by recursing through its entries. A plain file is measured with File.length(). The public
 * methods return either a formatted string or raw bytes, and any exception while measuring is
 * logged and reported as size 0.
 */
package com.renbenix.plugin.substitute.component;

import android.util.Log;

import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {
    //B
    public static final int SIZETYPE_B = 1;

    //KB
    public static final int SIZETYPE_KB = 2;
    //MB
    public static final int SIZETYPE_MB = 3;
    //GB
    public static final int SIZETYPE_GB = 4;
    /**
     * A failure anywhere in the measurement leaves blockSize at 0, so the caller gets "0B" rather
     * than an exception.
     */
    public static String getFileOrFilesSize(String path){
        File file=new File(path);
        long blockSize=0;
        try {
            if(file.isDirectory()){
                blockSize = getFileSizes(file);
            }else{
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sub","获取失败!");
        }
        return formatFileSize(blockSize);
    }

    /**
     * Same measurement as getFileOrFilesSize, but the raw byte count is returned unformatted;
     * failures return 0.
     */
    public static long getFileOrFilesSizeL(String path){
        File file=new File(path);
        long blockSize=0;
        try {
            if(file.isDirectory()){
                blockSize = getFileSizes(file);
            }else{
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("获取失败!");
        }
        return blockSize;
    }
    /**
     * Behaves the same as getFileOrFilesSize; despite its name, blockSizeKb holds bytes, and
     * formatFileSize chooses the unit.
     */
    public static String getAutoFileOrFilesSize(String filePath){
        File file=new File(filePath);
        long blockSizeKb=0;
        try {
            if(file.isDirectory()){
                blockSizeKb = getFileSizes(file);
            }else{
                blockSizeKb = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sub","获取失败!");
        }
        return formatFileSize(blockSizeKb);
    }
    //获取文件大小
    private static long getFileSize(File file)  throws Exception
    {
        // The size comes from File.length(), which returns a long. A missing file yields 0.
        long size = 0;
        Log.d("sub","getsize0");
        try
        {
            if (file.exists())
            {
                Log.d("sub","getsize1");
                // The stream is opened and closed before length() is read, so a file that exists
                // but cannot be opened throws an IOException here, and size stays 0.
                try (FileInputStream fis = new FileInputStream(file)) {
                    size = file.length();
                }
                Log.d("sub","getsize2="+size);
            }
            else
            {
                // A missing path is left as it is and its size is reported as 0.
                Log.d("sub","getsize3");
                Log.d("sub","文件不存在!");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.d("sub","getsize4");
        }
        return size;
    }
    //获取文件夹大小
    private static long getFileSizes(File f) throws Exception//取得文件夹大小
    {
        long size = 0;
        // listFiles() can return null, for example on an I/O error; reading flist.length then
        // throws, and the public callers catch it and report 0, dropping any partial sum.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++)
        {
            if (flist[i].isDirectory())
            {
                // Subdirectories recurse, so the result is the byte total of all nested files; a
                // file that fails to open adds 0 and the walk continues.
                size = size + getFileSizes(flist[i]);
            } else
                {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
    private static String FormetFileSize(long fileS) {//转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(fileS == 0){
            fileSizeString=0+"B";
        }else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    /**
     * Picks the largest unit whose threshold the size reaches and formats with two decimals. For
     * example, 1536 is at least 1024 but below 1048576, so it is 1536/1024 = 1.5, giving "1.50KB";
     * 5 gives "5.00B" and exactly 1048576 gives "1.00MB". Zero is special-cased to "0B".
     */
    private static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(fileS == 0){
            fileSizeString=0+"B";
        }else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
