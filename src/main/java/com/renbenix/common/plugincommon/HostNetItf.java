/*
 * Declares the network calls a caller can make: connection and login, verification code and
 * password reset, server commands, and topic subscription. It also covers Notification sends
 * addressed by app id or by topic, plus bitmap, upload and download transfers. Results come back
 * either through ResultCallback or through an Android Handler.
 */
package com.renbenix.common.plugincommon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.renbenix.common.Notification;

import java.io.File;

public interface HostNetItf {
    //连接上监听句柄配置
    void addConnectHandler(Handler handler);
    //登陆
    void login(String username,String password,ResultCallback resultCallback);
    //注销，关闭连接
    void closeConnetion();
    //获取验证码
    void get_verifycode(String phone,ResultCallback callback);
    //重置密码
    void reset_pwd(String userName,ResultCallback callback);
    //厂商api
    void c2s_cmd(String cmd, String accountId, Object json, ResultCallback callback);
    //订阅
    void subscribe(String topic);
    //c2c命令
    void c2c_cmd(String appId, Notification notification);
    //c2c命令
    void c2c_cmd_bytopic(String topic, Notification notification);
    //获取图片
    void c2s_getBitmap(String url, Handler handler, BitmapFactory.Options options);
    //上传文件
    void c2s_uploadFile(File file, ResultCallback callback, String userName);
    //上传文件
    void c2s_uploadFile(File file, ResultCallback callback);
    /**
     * Unlike the File overloads, this one and downloadFile report through a Handler instead of a
     * ResultCallback.
     */
    void c2s_uploadFile(Bitmap bitmap, Handler handler, String userName);
    void downloadFile(String url, String path, Handler handler);
}
