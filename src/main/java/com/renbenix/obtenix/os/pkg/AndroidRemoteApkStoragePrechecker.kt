/*
 * Decides whether a remote APK install may proceed. It reads storage usage on a separate thread
 * within a time limit and passes the result to RemoteApkInstallStoragePrecheckPolicy.decide. A
 * timeout becomes Timeout, and any other exception from the reader becomes Failed.
 */
package com.renbenix.obtenix.os.pkg

import com.renbenix.obtenix.log.Logger

import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class AndroidRemoteApkStoragePrechecker(
    private val reader: RemoteApkStorageUsageReader = AndroidRemoteApkStorageUsageReader(),
    private val timeoutMs: Long = 30_000L,
) : RemoteApkStoragePrechecker {

    override fun check(): RemoteApkStoragePrecheckDecision {
        return RemoteApkInstallStoragePrecheckPolicy.decide(readUsageWithTimeout())
    }

    private fun readUsageWithTimeout(): RemoteApkStorageReadResult {
        // A zero or negative timeout reports Timeout at once, without starting the reader thread.
        if (timeoutMs <= 0L) {
            return RemoteApkStorageReadResult.Timeout
        }
        val task = FutureTask { reader.readUsage() }
        val thread = Thread(task, "remote-apk-storage-precheck").apply {
            // Daemon, so a reader still stuck after a timeout does not keep the process alive.
            isDaemon = true
        }
        thread.start()
        return try {
            task.get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            task.cancel(true)
            thread.interrupt()
            RemoteApkStorageReadResult.Timeout
        } catch (e: Exception) {
            Logger.warn("remote apk storage precheck reader failed:${e.message}")
            RemoteApkStorageReadResult.Failed
        }
    }
}
