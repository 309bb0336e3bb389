/*
 * Exposes typed getters and setters over the PreferenceUtil store, one fixed key per setting. Each
 * call goes straight to PreferenceUtil.getInstance(); the class caches nothing, so values are read
 * and written at call time. Some settings are transformed on the way: the switch time is stored in
 * milliseconds and returned in seconds, the auto-answer seconds are passed through
 * AutoAnswerSecondsPolicy, and the user and friend objects are kept as JSON strings. Generic
 * key-based methods at the end give direct access to arbitrary keys.
 */
package com.renbenix.obtenix.qmsdk.common.util;

import android.util.Log;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.datastorage.sharedpreference.AutoAnswerSecondsPolicy;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.legacy.ILegacySdkPreferenceUtilInst;

/**
 * 保存sp里面的数据
 *
 */
@Deprecated
public class SdkPreferenceUtil implements ILegacySdkPreferenceUtilInst {

    /**
     * Default returned for the exception display count when nothing has been stored.
     */
    private static final int MONITORING_NUMBER = 2;
    private static final String EXCEPTION_STARTTIME = "startTime";
    private static final String EXCEPTION_ISOPEN = "exceptionIsOpen";
    private static final String EXCEPTION_ENDTIME = "endTime";
	private static final String EXCEPTION_TIMENUM = "timesNum";
	private static final String SOMNEONE_COUNT = "someoneCount";
	private static final String PASSWORD = "password";
    private static final String IS_SAVE_PWD = "isSavePwd";
    private static final String IS_LOGIN = "loginstaus";
  //是否去过教学区的标示
    private static final String IS_GOTOTEST = "isgototest";
    private static final String USER_NOTIFY = "usernotify";
  //切换时间
    private static final String SWITCHTIME = "switchTime";
    private static final String TAG = "SdkPreferenceUtil";
    private static SdkPreferenceUtil preferenceSdk = null;
    public static SdkPreferenceUtil getInstance(){
        // Lazy creation without locking; all state is in PreferenceUtil, so the instance holds
        // nothing of its own.
        if (preferenceSdk == null) {
            preferenceSdk = new SdkPreferenceUtil();
        }
        return preferenceSdk;
    }
    
	/**
	 * someone count
	 * @param someone 
	 */
    public void setSomneoneCount(int someone){
    	PreferenceUtil.getInstance().setInt(SOMNEONE_COUNT, someone);
    }
    public int getSomneoneCount(){
    	return PreferenceUtil.getInstance().getInt(SOMNEONE_COUNT, 0);
    }
    /**
     *  异常显示时间的开始时间
     */
    public void setExceptionStartTime(long startTime){
        PreferenceUtil.getInstance().setLong(EXCEPTION_STARTTIME, startTime);
    	
    }
    /**
     *  异常显示是否是打开状态
     */
    public void setExceptionIsOpen(boolean isOpen){
        PreferenceUtil.getInstance().setBoolean(EXCEPTION_ISOPEN, isOpen);
    	
    }
    public boolean getExceptionIsOpen(){
    	return PreferenceUtil.getInstance().getBoolean(EXCEPTION_ISOPEN, false);
    }
    /**
     *  异常显示时间的开始时间
     */
    public long getExceptionStartTime(){
    	return PreferenceUtil.getInstance().getLong(EXCEPTION_STARTTIME, 0);
    }
    /**
     *  异常显示时间的结束时间
     */
    public void setExceptionEndTime(long endTime){
        PreferenceUtil.getInstance().setLong(EXCEPTION_ENDTIME, endTime);
    }
    public long getExceptionEndTime(){
    	return PreferenceUtil.getInstance().getLong(EXCEPTION_ENDTIME, 0);
    }
    /**
     *  异常显示的次数
     */
    public int getExceptionTimesNum(){
    	int num=PreferenceUtil.getInstance().getInt(EXCEPTION_TIMENUM, MONITORING_NUMBER);
	    return num;
    }
    /**
     *  异常显示的次数
     */
    public void setExceptionTimesNum(int timesNum){
        PreferenceUtil.getInstance().setInt(EXCEPTION_TIMENUM, timesNum);
	    
    }
	/**
	 * 切换时间（秒）
	 * @return
	 */
    public int getSwitchTime(){
    	// Stored in milliseconds and returned in whole seconds: the default 5000 gives 5, and a
    	// stored 7500 gives 7 after integer division.
    	int swTime = PreferenceUtil.getInstance().getInt(SWITCHTIME, 5000) / 1000;
    	return swTime;
    	
    }
    public void setSwitchTime(int swTime){
        // Seconds are multiplied by 1000 before storing, matching getSwitchTime; setSwitchTime(7)
        // stores 7000.
        PreferenceUtil.getInstance().setInt(SWITCHTIME, swTime * 1000);
    	
    }

    public  String getPassword() {
        String psw = PreferenceUtil.getInstance().getString(PASSWORD, "");
        return psw;
    }
    public  String getTime(String userNotify) {
    	// The key is whatever the caller passes, and a missing key yields an empty string.
    	String userName = PreferenceUtil.getInstance().getString(userNotify, "");
        return userName;
    }

    /**
     * get the device id. 返回为 为空""，表示没有注册
     */
    public String getDevID(){
    	// Stored under the literal key "devid"; the empty default is what marks an unregistered
    	// device.
    	String id = PreferenceUtil.getInstance().getString("devid", "");
    	return id;
    }
    
    public void setDevID(String id) {
        PreferenceUtil.getInstance().setString("devid", id);
    }

    /**
     * 设备类型
     */
    public int getType(){
        int type = PreferenceUtil.getInstance().getInt("type", 0);
        return type;
    }
    
    public void setType(int type) {
        PreferenceUtil.getInstance().setInt("type", type);
    }

    public boolean getAutoanswer() {
        boolean autoanswer = PreferenceUtil.getInstance().getBoolean("autoanswer",true);
        return autoanswer;
    }

    public int getAutoanswernum() {
        int answerNum = PreferenceUtil.getInstance().getInt("autoanswernum", 3);
        // When the stored value is not valid under the policy, the sanitized value is logged,
        // written back to storage, and returned, so later reads find a valid value.
        int sanitized = AutoAnswerSecondsPolicy.sanitize(answerNum);
        if (sanitized != answerNum) {
            logInvalidAutoAnswerSeconds("SdkPreferenceUtil.getAutoanswernum", answerNum);
            PreferenceUtil.getInstance().setAutoanswernum(sanitized);
        }
        return sanitized;
    }
    public boolean getCallringring() {
        boolean callringring = PreferenceUtil.getInstance().getBoolean("callringing",true);
        return callringring;
    }
    public void setPassword(String psw) {
        PreferenceUtil.getInstance().setString(PASSWORD, psw);
    }

    /**
     * Manager code
     */
    public String getManagerCode(){
        String code = PreferenceUtil.getInstance().getString("managercode", "");
        return code;
    }
    
    public void setManagerCode(String code) {
        PreferenceUtil.getInstance().setString("managercode", code);
    }

    public void setAutoanswernum(int autoAnswerSeconds) {
        // Invalid input is logged but still stored in its sanitized form, never as the raw value.
        int sanitized = AutoAnswerSecondsPolicy.sanitize(autoAnswerSeconds);
        if (sanitized != autoAnswerSeconds) {
            logInvalidAutoAnswerSeconds("SdkPreferenceUtil.setAutoanswernum", autoAnswerSeconds);
        }
        PreferenceUtil.getInstance().setAutoanswernum(sanitized);
    }

    private void logInvalidAutoAnswerSeconds(String source, int rawValue) {
        // The message text always reports 3 as the fallback, whatever value sanitize returned.
        Log.w(TAG, source + " invalid autoAnswerSeconds raw=" + rawValue + " fallback=3");
    }
    public void setCallringring(boolean ringring) {
        PreferenceUtil.getInstance().setBoolean("callringing", ringring);

    }
    public void setAutoanswer(boolean autoAnswer) {
        PreferenceUtil.getInstance().setBoolean("autoanswer", autoAnswer);
    }

    public String getFriendlist(){
        String friendlst =PreferenceUtil.getInstance().getString("friendlst", "");
        return friendlst;
    }
    public void setFriendlst(String string) {
        PreferenceUtil.getInstance().setString("friendlst",string);
    }

    public void saveSelFriend(FriendInfo friend) {
    	if(friend==null){
    		// Null removes the key entirely, so getSelFriend then sees the empty default and
    		// returns null.
    		PreferenceUtil.getInstance().remove("selfriend");
    	}else{
    		PreferenceUtil.getInstance().setString("selfriend",JsonUtils.objectToJson(friend));
    	}
    }

    public FriendInfo getSelFriend() {
        String friend = PreferenceUtil.getInstance().getString("selfriend","");
    	// An empty stored string means no friend; any other string is parsed as JSON without a
    	// catch here.
    	if(friend.isEmpty()){
    		return null;
    	}else{
            FriendInfo selFriend= JsonUtils.jsonToBean(friend, FriendInfo.class);
        	return selFriend;
    	}
    }

    /**
     * 	保存当前用户信息，传入空时清除
     */

    public void saveUserMe(UserInfo mUserme) {
    	if(mUserme==null){
    		PreferenceUtil.getInstance().remove("userme");
    	}else{
    		PreferenceUtil.getInstance().setString("userme",JsonUtils.objectToJson(mUserme));
    	}
    }

	public UserInfo getUserMe() {
		String userEntity = PreferenceUtil.getInstance().getString("userme", "");
		// An empty string means no user is stored; both checks test the same condition.
		if (!userEntity.isEmpty() && !userEntity.equals("")) {
			UserInfo userInfo = null;
			try {
				// Unparseable JSON is caught and reported as no user, not as an error.
				userInfo = JsonUtils.jsonToBean(userEntity, UserInfo.class);
			} catch (Exception e) {
				return null;
			}

			return userInfo;
		} else {
			return null;
		}
	}

	public boolean getIsFirstStart() {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart stores
        // false.
        boolean firststart = PreferenceUtil.getInstance().getBoolean("firststart", true);
		return firststart;
	}
	public void setFirstStart(boolean issecond) {
        PreferenceUtil.getInstance().setBoolean("firststart", issecond);
	}

	public boolean getExitNormal(){
		// Defaults to true when the flag has never been written.
		boolean exitNormal = PreferenceUtil.getInstance().getBoolean("exitNormal", true);
		return exitNormal;
	}

    public String getIdentity() {
        // The identity is computed or stored by PreferenceUtil; this method only forwards the
        // call.
        return PreferenceUtil.getInstance().getIdentity();
    }

    public String getString(String key,String defValue) {
        // Generic pass-through methods for callers that use keys not wrapped by the typed methods
        // above.
        return PreferenceUtil.getInstance().getString(key,defValue);
    }

    public void remove(String key) {
        PreferenceUtil.getInstance().remove(key);
    }

    public void setString(String key, String value) {
        PreferenceUtil.getInstance().setString(key, value);
    }
    public boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtil.getInstance().getBoolean(key, defValue);
    }
    public void setBoolean(String key, boolean value) {
        PreferenceUtil.getInstance().setBoolean(key, value);
    }
}
