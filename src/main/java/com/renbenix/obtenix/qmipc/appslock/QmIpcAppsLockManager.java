/*
 * Singleton that guards two install operations with operating-system file locks on named files in
 * the app's locks directory, so another process locking the same file is excluded. A blocking lock
 * or a keeping try-lock stores the FileLock and its stream in two maps and writes the holder's
 * package name, app end and time into the file. The lock is held until release is called on this
 * same instance. Conflict queries probe by taking the lock and dropping it at once.
 */
package com.renbenix.obtenix.qmipc.appslock;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class QmIpcAppsLockManager {
    /**
     * These file names also serve as the keys of both maps and of the wait monitors.
     */
    private final String FILE_LOCK_NAME_FOR_SILENT_INSTALL = "lock_silentinstall.txt";
    private final String FILE_LOCK_NAME_FOR_POPUP_AUTO_INSTALL = "lock_popup_autoinstall.txt";

    /**
     * Entries are added and removed in pairs: a name in fileLockMap means this instance holds that
     * lock, and fileStreamMap holds the open stream whose channel owns it.
     */
    private final Map<String, FileLock> fileLockMap = new ConcurrentHashMap<>();
    private final Map<String, FileOutputStream> fileStreamMap = new ConcurrentHashMap<>();

    // Serializes blocking lock calls per lock name without holding the instance monitor.
    private final ConcurrentHashMap<String, Object> lockWaitMonitors = new ConcurrentHashMap<>();

    private static final QmIpcAppsLockManager ourInstance = new QmIpcAppsLockManager();

    public static QmIpcAppsLockManager getInstance() {
        return ourInstance;
    }

    private QmIpcAppsLockManager() {

    }

    //lock
    public void lockFileForSilentInstallApk() {
        lockProcedure(FILE_LOCK_NAME_FOR_SILENT_INSTALL);
    }

    //release
    public void releaseFileLockForSilentInstallApk() {
        releaseProcedure(FILE_LOCK_NAME_FOR_SILENT_INSTALL);
    }

    public void lockFileForPopupAutoInstall() {
        lockProcedure(FILE_LOCK_NAME_FOR_POPUP_AUTO_INSTALL);
    }

    public void releaseFileLockForPopupAutoInstall() {
        releaseProcedure(FILE_LOCK_NAME_FOR_POPUP_AUTO_INSTALL);
    }

    //query
    public boolean hasSilentInstallApkLockConflict() {
        return hasLockConflict(FILE_LOCK_NAME_FOR_SILENT_INSTALL);
    }

    public boolean hasPopupAutoInstallLockConflict() {
        return hasLockConflict(FILE_LOCK_NAME_FOR_POPUP_AUTO_INSTALL);
    }

    /**
     * The check short-circuits: once the silent-install probe reports a conflict, the popup lock
     * file is not probed.
     */
    public boolean hasAnyInstallLockConflict() {
        return (hasSilentInstallApkLockConflict() || hasPopupAutoInstallLockConflict());
    }

    //try lock without blocking, keeping the lock when acquired
    public boolean tryLockFileForSilentInstallApk() {
        // Returns false if this instance already holds the lock, unlike
        // lockFileForSilentInstallApk, which treats that case as success.
        return tryLockProcedure(FILE_LOCK_NAME_FOR_SILENT_INSTALL, true);
    }

    //util
    private boolean hasLockConflict(String lockName) {
        // Any failed probe counts as a conflict, including an IO error or this instance already
        // holding the lock.
        boolean result = !tryLockProcedure(lockName, false);
        return result;
    }

    private boolean lockProcedure(String lockName) {
        // Only one thread per name waits inside the blocking lock. A second caller waits here,
        // then finds the map entry and returns, instead of calling lock on a second channel, which
        // would throw OverlappingFileLockException.
        synchronized (getLockWaitMonitor(lockName)) {
            return lockProcedureForName(lockName);
        }
    }

    private Object getLockWaitMonitor(String lockName) {
        Object monitor = lockWaitMonitors.get(lockName);
        if (monitor == null) {
            Object created = new Object();
            // If two threads race, putIfAbsent hands both the object stored first, so they share
            // one monitor; monitors are never removed.
            monitor = lockWaitMonitors.putIfAbsent(lockName, created);
            if (monitor == null) {
                monitor = created;
            }
        }
        return monitor;
    }

    private boolean lockProcedureForName(String lockName) {
        Logger.info("locking "+lockName);

        FileLock fileLock;
        fileLock = fileLockMap.get(lockName);
        // Holding is not counted, so one release frees the lock however many lock calls came
        // before it.
        if (fileLock != null) {
            Logger.warn("lock already exist:" + lockName);
            return true;
        }

        File lockDir = FileStorageContext.getAppsFileLocksDir();
        if (!lockDir.exists()) {
            lockDir.mkdirs();
        }
        File fileLockFile = new File(lockDir, lockName);
        FileOutputStream fileOutputStream;
        FileChannel fileChannel;
        try {
            // Append mode leaves the bytes untouched on open; a plain open would truncate the file
            // and wipe the current holder's info before this caller owns the lock.
            fileOutputStream = new FileOutputStream(fileLockFile, true);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        try {
            fileChannel = fileOutputStream.getChannel();
            // Blocks with no timeout until no other process holds the file.
            fileLock = fileChannel.lock();
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
            try {
                fileOutputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            return false;
        }
        // Both entries and the file content are set under the instance monitor, so the
        // synchronized release and try-lock paths never see one map updated without the other.
        synchronized (this) {
            fileLockMap.put(lockName, fileLock);
            fileStreamMap.put(lockName, fileOutputStream);

            //write to file
            writeLockFileContent(fileOutputStream);
        }

        return true;
    }

    private synchronized boolean tryLockProcedure(String lockName, boolean keepLock) {
        Logger.info("try locking " + lockName + ", keep:" + keepLock);
        FileLock fileLock;
        fileLock = fileLockMap.get(lockName);
        if (fileLock != null) {
            Logger.warn("lock already exist:" + lockName);
            return false;
        }

        File lockDir = FileStorageContext.getAppsFileLocksDir();
        if (!lockDir.exists()) {
            lockDir.mkdirs();
        }
        File fileLockFile = new File(lockDir, lockName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileLockFile, true);
            FileChannel fileChannel = fileOutputStream.getChannel();
            // tryLock never waits; it returns null when another process holds the lock.
            fileLock = fileChannel.tryLock();
            if (fileLock == null) {
                fileOutputStream.close();
                Logger.warn("lock conflict:" + lockName);
                return false;
            } else {
                if (keepLock) {
                    fileLockMap.put(lockName, fileLock);
                    fileStreamMap.put(lockName, fileOutputStream);
                    //write to file
                    writeLockFileContent(fileOutputStream);
                } else {
                    // In probe mode the lock is dropped at once, so true only means the file was
                    // free at that moment.
                    fileLock.release();
                    fileOutputStream.close();
                }
                return true;
            }
        } catch (Exception e) {
            // Reached, for example, when a lock on this file is already held or pending elsewhere
            // in this JVM, which makes tryLock throw OverlappingFileLockException.
            Logger.warn("try lock conflict or failed:" + lockName + ", ex:" + e.getMessage());
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return false;
    }

    private synchronized boolean releaseProcedure(String lockName) {
        Logger.info("releasing " + lockName);
        FileLock fileLock;
        FileOutputStream fileOutputStream;
        fileLock = fileLockMap.get(lockName);
        fileOutputStream = fileStreamMap.get(lockName);
        // Releasing a name that is not held does nothing and still returns true.
        if (fileLock == null) {
            Logger.warn("lock already released:" + lockName);
            return true;
        }
        // Entries are dropped before releasing, so even if release or close throws, the name reads
        // as free and a later lock opens a new channel.
        fileLockMap.remove(lockName);
        fileStreamMap.remove(lockName);
        try {
            fileLock.release();
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            // The stream was stored in the same paired put as the lock, so it is non-null here;
            // closing it also closes its channel.
            fileOutputStream.close();
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Replaces the file's content with one JSON object describing the current holder; failures are
     * only logged and never undo the lock.
     */
    private void writeLockFileContent(FileOutputStream fileOutputStream){
        JSONObject lockInfoJson = new JSONObject();
        try {
            // If a put throws, the keys added before it are still written, so the file can hold a
            // partial object.
            lockInfoJson.put("pkgName", AppInfoContext.getInstance().getAppPackageName());
            lockInfoJson.put("appEnd", AppInfoContext.getInstance().getAppEnd());
            lockInfoJson.put("timestamp", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Truncation matters because the stream appends: a prior holder's 80-byte record is
            // cut to 0 bytes, so the new JSON lands at offset 0 rather than after the old text.
            fileOutputStream.getChannel().truncate(0);
            fileOutputStream.write(lockInfoJson.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
