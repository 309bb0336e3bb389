/*
 * Declares what a host application offers to plugin code. This covers a generic name-keyed call,
 * status-bar icons, tracking of open activities, and the current user and friend records. It also
 * covers a daemon service, sound playback, timers and remote settings. Only signatures are
 * declared here, so behaviour comes from whichever class implements it.
 */
package com.renbenix.common.plugincommon;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2c.RemoteSettingNotification;

import java.util.Map;

public interface HostApplicationItf {

	/**
	 * Generic entry point keyed by a method name, taking one string argument and a Handler; its
	 * Object return leaves callers to cast the result.
	 */
	public Object	hostMethod(String method, String argu, Handler handle);

	public void addIconToStatusbar(String resId);

	/**
	 * Overload without a resource argument, next to the variant that takes a resource id as a
	 * string.
	 */
	public void addIconToStatusbar();

	public void deleteIconFromStatusbar();

	public void startActivity(int type);

	// for set and get cur select friend
	public void set_selFriend(FriendInfo cell);

	public FriendInfo get_selFriend();

	public Context getApplication();

	public void uploadLog();

	public Map<String, Object> getGlobalMap();

	public void	checkTimerThread();

	public void addlog(final String log);

	public void uploadRecordVideo();

	/** 退出本地app */
	public void exit();
	/**
	 * The boolean is passed straight to the implementation, which decides what a polite restart
	 * means.
	 */
	public void restart(boolean politeAskMasterToRestart);

	public UserInfo get_me();

	public void set_me(UserInfo me);

	boolean isBackground();

	FriendInfo get_friendById(long userId);

	boolean modifyFriendInfoByid(FriendInfo friend);
	public void startDeamonService();

	public void keepDeamonService();

	public void del_friend(long userId);

	public void	add_friend(FriendInfo friend);

	void playMedicationSound();
	public void setBatteryStatus(int type);

	public void playTipSound();

	public MediaPlayer getMediaPlayerInstance(boolean tip);
	public void releaseMediaPlayerInstance();


	public void addActivity(Activity activity);

	public void removeActivity(Activity activity);

	RemoteSettingNotification getRemoteSetting();

	void setRemoteSetting(RemoteSettingNotification setting);

	public void startTimerThread(long delay, Handler h);

}
