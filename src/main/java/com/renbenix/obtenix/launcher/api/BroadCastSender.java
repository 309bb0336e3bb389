/*
 * Builds an Intent with the given action and one or two extras, then sends it as a broadcast
 * through the given Context. The three overloads differ only in whether the second extra is
 * absent, a Bundle or a String.
 */
package com.renbenix.obtenix.launcher.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadCastSender {
    /**
     * @param context   上下文
     * @param arg       参数值
     * @param actionStr 动作
     * @param key       携带参数
     */
    public static void sendBdcastToXjbApp(Context context, String arg,String actionStr,String key) {
        // No component or package is set, so delivery depends only on the action string matching a
        // receiver's filter.
        Intent intent = new Intent();
        //设置Action
        intent.setAction(actionStr);
        //携带参数
        intent.putExtra(key, arg);
        //发送广播
        context.sendBroadcast(intent);
    }

    /**
     * If key1 equals key, the second putExtra replaces the first value, leaving only the Bundle
     * under that key.
     */
    public static void sendBdcastToXjbApp(Context context, String arg,String actionStr,String key,String key1,Bundle arg1) {
        Intent intent = new Intent();
        //设置Action
        intent.setAction(actionStr);
        //携带参数
        intent.putExtra(key, arg);
        intent.putExtra(key1, arg1);
        //发送广播
        context.sendBroadcast(intent);
    }

    /**
     * Same as the Bundle overload except the second extra is a String; with key1 equal to key,
     * arg1 overwrites arg.
     */
    public static void sendBdcastToXjbApp(Context context, String arg,String actionStr,String key,String key1,String arg1) {
        Intent intent = new Intent();
        //设置Action
        intent.setAction(actionStr);
        //携带参数
        intent.putExtra(key, arg);
        intent.putExtra(key1, arg1);
        //发送广播
        context.sendBroadcast(intent);
    }
}
