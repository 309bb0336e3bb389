/*
 * Declares what a host application provides to plugin code, which reaches it through the static
 * holder in HostInterfaceManager: status-bar notifications, calling a named method on a named host
 * screen, a shared map and handler, logging, activity tracking, exit and restart, a MediaPlayer
 * and several sounds, services and uploads. Every member is abstract, so all behavior comes from
 * whichever implementation the host registers.
 */
package com.renbenix.plugincommon;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.util.Map;

public interface HostApplicationItf {

	/****主页面相关*****/
	/**
	 * 调用主界面函数
	 * @param activityName 类名
	 * @param methodName 方法名
	 */
	public Object hostMethod(String activityName,String methodName,Handler handler);

	/**
	 * 把一个药推送通知Noti加入到状态栏
	 */
	public void addIconToStatusbar();

	/**
	 * 把一个指定内容的推送通知Noti加入到状态栏
	 * @param MsgContent  消息体内容
	 */
	public void addIconToStatusbar(String MsgContent);

	/**
	 * 从状态栏删除推送通知Noti
	 */
	public void deleteIconFromStatusbar();

	public String parentFileName();

	public void checkTimerThread();

	/**
	 * Declared without public, which in an interface still makes it public, so an implementing
	 * class must declare it public too.
	 */
	void startTimerThread(long nowMillis, Handler uiHandler);

	public Map<String, Object> getGlobalMap();



	//注册全局handle
	public Handler getGlobalMessage();
	/**
	 * Pairs with getGlobalMessage; the interface keeps no state, so whether the same Handler comes
	 * back depends on the implementation.
	 */
	public void setGlobalMessage(Handler mUiHandler);

	//添加log到上层
	public void addlog(String log);

	//添加activity到上层
	public void addActivity(Activity activity);
	//移除activity到上层
	public void removeActivity(Activity activity);

	//退出
	public void exit();
	//重启
	public void restart(boolean removeTask);

	//获取一个MediaPlayer实例
	public MediaPlayer getMediaPlayerInstance(boolean isLooping);
	//释放MediaPlayer实例
	public void releaseMediaPlayerInstance();

	//开启守护进程
	public void startDeamonService();

	//暂停或结束守护进程
	public void keepDeamonService();
	//获取Application
	public Context getApplication();
	//开启界面
	public void startActivity(int activityName);
	//回到前台
	public void toForegrand();

	//是否在后台
	public boolean isBackground();

	//提醒声音
	public void playTipSound();

	//服药提醒声音
	public void playMedicationSound();

	//上传录音录屏数据命令
	public void uploadRecordVideo();

	//  上传日志
	public void uploadLog();

}
