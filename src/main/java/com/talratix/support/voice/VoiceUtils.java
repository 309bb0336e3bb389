package com.talratix.support.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/**
 * 绑定/解绑语音服务（IBoatService）。未指定组件时按 VoiceManager.ACTION_VOICE_SERVICE 查找提供者。
 */
public class VoiceUtils {
    private static final String TAG = "VoiceUtils";

    public static boolean bindVoiceService(Context context, ServiceConnection conn) {
        Intent intent = new Intent(VoiceManager.ACTION_VOICE_SERVICE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no voice service for " + VoiceManager.ACTION_VOICE_SERVICE);
            return false;
        }
        ResolveInfo info = services.get(0);
        return bindVoiceService(context, info.serviceInfo.packageName, info.serviceInfo.name, conn);
    }

    public static boolean bindVoiceService(Context context, String packageName, String serviceClassName, ServiceConnection conn) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, serviceClassName));
        intent.setPackage(packageName);
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 没有绑定过时 unbindService 抛出的 IllegalArgumentException 被忽略。
     */
    public static void unbindVoiceService(Context context, ServiceConnection conn) {
        try {
            context.unbindService(conn);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unbindVoiceService: " + e.getMessage());
        }
    }
}
