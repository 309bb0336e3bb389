package com.renbenix.obtenix.os.storage;

import android.os.Environment;
import android.os.StatFs;

import com.renbenix.obtenix.log.Logger;

import java.io.File;

/**
 *  内外部存储 容量管理
 */
public class AndroidStorageManager {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final AndroidStorageManager ourInstance = new AndroidStorageManager();

    public static AndroidStorageManager getInstance() {
        return ourInstance;
    }

    private AndroidStorageManager() {
    }

    /**
     * Sums free bytes of the data partition and external storage. If external storage fails, only
     * the internal result is returned.
     */
    @Deprecated
    public long getTotalAvailableMemorySize() {
        long availableSize = 0;
        long availableInternalSize = getAvailableInternalMemorySize();
        availableSize += availableInternalSize;
        long availableExternalSize = getAvailableExternalMemorySize();
        Logger.debug("size internal: " + availableInternalSize + ", external:" + availableExternalSize);
        if (availableExternalSize >= 0) {
            availableSize += availableExternalSize;
        }
        return availableSize;
    }

    // 获取内部存储的总容量
    public long getTotalInternalMemorySize() {
        // Unlike the external methods, this call has no catch, so StatFs errors reach the caller.
        File path = Environment.getDataDirectory();
        return getTotalSizeProcedure(path);
    }

    // 获取内部存储的可用容量，也就是 空闲容量
    public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        return getAvailableSizeProcedure(path);
    }

    // 获取外部 SDcard 的总容量
    public long getTotalExternalMemorySize() {
        // Returns -1 on any failure. Check for it before doing arithmetic with the result.
        try {
            File path = Environment.getExternalStorageDirectory();
            return getTotalSizeProcedure(path);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            return -1;
        }

    }

    // 获取外部 SDcard 的可用容量，也就是空闲容量
    public long getAvailableExternalMemorySize() {
        // Returns -1 on any failure. Check for it before doing arithmetic with the result.
        try {
            File path = Environment.getExternalStorageDirectory();
            return getAvailableSizeProcedure(path);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            return -1;
        }
    }


    // 获取指定路径的总容量
    private long getTotalSizeProcedure(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Long multiplication: 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, which
        // would overflow an int.
        return totalBlocks * blockSize;
    }

    // 指定路径下可用存储的空间大小
    private long getAvailableSizeProcedure(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Available blocks are only those usable by apps, which can be fewer than all free blocks.
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }


}
