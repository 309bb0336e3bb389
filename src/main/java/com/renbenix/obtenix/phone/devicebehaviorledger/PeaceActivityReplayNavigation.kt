/*
 * Resolves replay navigation arguments into a playable clip and opens it in an external video
 * player, and also builds the replay page title. Inside the activity's lifecycle coroutine, the
 * shared repository turns the arguments into a success or failure result. On success, an
 * ACTION_VIEW intent hands the clip URL to a player. A resolve failure and a missing player are
 * both logged and shown to the user as the same fetch-failed toast.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ToastManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

private const val REPLAY_TITLE_TIME_PATTERN = "HH:mm:ss"

/** 回放起始定位的事件时间：依次取 displayStartTs、startTs、fallbackRangeStart 中第一个正值。 */
fun PeaceActivityReplayNavigationArgs.replayDisplayStartTs(
    fallbackRangeStart: Long? = null,
): Long? = displayStartTs?.takeIf { it > 0L }
    ?: startTs?.takeIf { it > 0L }
    ?: fallbackRangeStart?.takeIf { it > 0L }

/** 回放页标题：显示回放起始时间（HH:mm:ss），无可用时间时回退为 sourceTitle。 */
fun PeaceActivityReplayNavigationArgs.replayTitleTimeLabel(): String {
    val ts = replayDisplayStartTs()
    // For example, when displayStartTs is 0 and both startTs and the fallback are null, no time is
    // available, so the title falls back to sourceTitle.
    if (ts == null || ts <= 0L) return sourceTitle
    // A new formatter is created on each call, and it formats the time in the default locale and
    // the device's time zone.
    return SimpleDateFormat(REPLAY_TITLE_TIME_PATTERN, Locale.getDefault())
        .format(Date(ts))
}

/**
 * 打开回放：先按参数解析出可播放的录像片段，再交给系统的视频播放器播放。
 */
object PeaceActivityReplayNavigation {
    /**
     * The repository is created on the first open call and then reused by every later call.
     */
    private val repository by lazy { PeaceActivityReplayRepository() }

    /** Replay opens through the system video player, which every phone has. */
    fun isAvailable(): Boolean = true

    fun open(activity: AppCompatActivity, args: PeaceActivityReplayNavigationArgs) {
        // The coroutine belongs to the activity's lifecycleScope, so resolution is cancelled if
        // the activity is destroyed before it finishes.
        activity.lifecycleScope.launch {
            when (val result = repository.resolve(args)) {
                is PeaceActivityReplayResolveResult.Success -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.parse(result.clip.playableUrl), "video/*")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Logger.error("no video player for replay:${e.message}")
                        ToastManager.showUiToast(activity.getString(R.string.peace_activity_replay_fetch_failed))
                    }
                }

                is PeaceActivityReplayResolveResult.Failure -> {
                    Logger.warn("peace replay open failed:${result.error}")
                    ToastManager.showUiToast(activity.getString(R.string.peace_activity_replay_fetch_failed))
                }
            }
        }
    }
}
