/*
 * Implements the host application interface that plugin code calls, with every method marked
 * deprecated. Most methods throw a RuntimeException, or an UnsupportedOperationException, so any
 * call to them fails loudly. A few forward to local singletons: App, AppUserContext,
 * CallRingManager, BackForeGroundManager, GlobalMapContainer, RemotesettingOpt and
 * UploadVideoHelper. Others pass the call on to whichever HostApplicationItf is registered in
 * HostInterfaceManager.
 */
package com.renbenix.obtenix.sdklegacy;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2c.RemoteSettingNotification;
import com.renbenix.common.plugincommon.HostApplicationItf;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.plugincommon.HostInterfaceManager;
import com.renbenix.obtenix.rtc.callring.CallRingManager;
import com.renbenix.obtenix.rtc.videocall.UploadVideoHelper;
import com.obtenix.qmsdk.remotesetting.RemotesettingOpt;

import java.util.List;
import java.util.Map;

public class HostApplicationImp implements HostApplicationItf {

	@Deprecated
	public void addIconToStatusbar() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void addIconToStatusbar(String title) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void deleteIconFromStatusbar() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public void addlog(String log) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void set_friendList(List<FriendInfo> friendinfos) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public List<FriendInfo> get_friendList() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	/**
	 * Stores the selected friend in the App singleton; get_selFriend here throws, so the value can
	 * only be read back through App.
	 */
	@Deprecated
	public void set_selFriend(FriendInfo friendinfo) {
		App.getInst().setSelFriend(friendinfo);
	}

	@Deprecated
	public FriendInfo get_selFriend() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public FriendInfo get_friendById(long id) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void del_friend(long id) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void add_friend(FriendInfo friend) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	/**
	 * 根据ID修改好友信息
	 */
	@Deprecated
	public boolean modifyFriendInfoByid(FriendInfo friend)
	{
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public void set_me(UserInfo user) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}

	/**
	 * Reads the current user from AppUserContext; set_me throws, so the user must be set through
	 * that context instead.
	 */
	@Deprecated
	public UserInfo get_me() {
		return AppUserContext.getInstance().getUserMe();
	}

	@Deprecated
	public void exit() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void restart(boolean isSeize) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");		
	}

	@Deprecated
	public MediaPlayer getMediaPlayerInstance(boolean isLooping) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");		
	}

	/**
	 * Releases no MediaPlayer here; it only stops the call ring through CallRingManager.
	 */
	@Deprecated
	public void releaseMediaPlayerInstance() {

		CallRingManager.getInstance().stopCallRing();
	}
	@Deprecated
	public void playTipSound() {
		// Passes the call unchanged to the implementation registered in HostInterfaceManager; the
		// two sound methods and checkTimerThread below work the same way.
		HostInterfaceManager.getHostApplicationItf().playTipSound();
	}

	@Deprecated
	public void playMedicationSound() {
		HostInterfaceManager.getHostApplicationItf().playMedicationSound();
	}

	/**
	 * Logs an error instead of throwing, so callers keep running; keepDeamonService does the same.
	 */
	@Deprecated
	public void startDeamonService() {
		Logger.error("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public void keepDeamonService() {
		Logger.error("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public void startTimerThread(long delay, Handler handler) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}

	@Deprecated
	public void checkTimerThread() {
		HostInterfaceManager.getHostApplicationItf().checkTimerThread();
	}

	/**
	 * Returns BackForeGroundManager's application-wide background flag.
	 */
	@Deprecated
	public boolean isBackground(){
		return BackForeGroundManager.isApplicationBackground();
	}

	@Deprecated
	public void addActivity(Activity activity){
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");		
	}

	@Deprecated
	public void removeActivity(Activity activity){
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");		
	}

	@Deprecated
	public void startActivity(int activity_msg){
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	@Deprecated
    public Map<String, Object> getGlobalMap() {
		// Returns the map held by the GlobalMapContainer singleton, so every caller works on that
		// container's map.
		return GlobalMapContainer.getInstance().getGlobalMap();
    }
	@Deprecated
	public void setGlobalMessage(Handler handler) {
		// Throws a plain UnsupportedOperationException with no message, unlike the other removed
		// methods.
		throw new UnsupportedOperationException();
    }
	@Deprecated
	public Handler getGlobalMessage() {
		throw new UnsupportedOperationException();
    }
	@Deprecated
	public void setBatteryStatus(int battery) {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");
	}
	
	@Deprecated
	public void uploadLog() {
		throw new RuntimeException("NEVER BE HERE, TO REMOVE");	
	}
	
	@Deprecated
	public void setRemoteSetting(RemoteSettingNotification remotesetting) {
		// Writes into RemotesettingOpt, which getRemoteSetting reads from, so the pair works as a
		// setter and getter.
		RemotesettingOpt.setRemoteSetting(remotesetting);
	}
	@Deprecated
	public RemoteSettingNotification getRemoteSetting() {
		return RemotesettingOpt.getRemoteSetting();
	}

	@Deprecated
	public Context getApplication() {
		return HostInterfaceManager.getHostApplicationItf().getApplication();
	}

	@Deprecated
	public Object hostMethod(String method, String args, Handler handler) {
		// Hands the method name, argument string and handler unchanged to the registered host
		// implementation and returns its result.
		return HostInterfaceManager.getHostApplicationItf().hostMethod(method, args, handler);
	}

	@Deprecated
	@Override
	public void uploadRecordVideo() {
		// Starts the same recorded-video upload that AmhgUploadVideoTask runs on its timer.
		UploadVideoHelper.uploadRecordVideo();
	}
}
