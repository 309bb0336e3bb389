/*
 * Process-wide wrapper over one SharedPreferences file that stores app settings: login data, an
 * exception monitoring window and count, a switch time, device and call options, and generic typed
 * get and set by key. init must run first, because it opens the file named by packageName and
 * fills sharedPreference, which every accessor except clearSharePreference dereferences without a
 * check. Each setter opens an editor, writes one key and calls commit, which writes synchronously.
 * Getters fall back to the given or built-in default when the key is absent.
 */
package com.renbenix.obtenix.qmsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renbenix.obtenix.legacy.ILegacyPreferenceUtilInst;

/**
 * configuration preference utility wrapper
 */
public class PreferenceUtil implements ILegacyPreferenceUtilInst {
    private static final String TAG = "PreferenceUtil";

    /**
     * Recorded by init, which also uses the same value as the preferences file name; getTime takes
     * its own key argument instead.
     */
    private String packageName = "";

    private static final String EXCEPTION_STARTTIME = "startTime";
    private static final String EXCEPTION_ENDTIME = "endTime";
    private static final String EXCEPTION_ISOPEN = "exceptionIsOpen";
    private static final String EXCEPTION_TIMENUM = "timesNum";
    private static final String SOMNEONE_COUNT = "someoneCount";

    /**
     * the default number of exception times
     */
    private static final int MONITORING_NUMBER = 2;
    /**
     * switch time, stored in milliseconds
     */
    private static final String SWITCHTIME = "switchTime";

    /**
     * Null until init, so any getter or setter called earlier throws NullPointerException.
     */
    private SharedPreferences sharedPreference;

    // 密码
    private static final String PASSWORD = "password";

    // 是否记住密码
    private static final String IS_SAVE_PWD = "isSavePwd";

    // 是否登陆
    private static final String IS_LOGIN = "loginstaus";
    // 是否进入过体格检测
    private static final String IS_GOTOTEST = "isgototest";
    // 是否接收通知
    private static final String USER_NOTIFY = "usernotify";

    private static final PreferenceUtil preference = new PreferenceUtil();
    /**
     * A static flag so that init runs once per process; a later init with another package name is
     * logged and ignored, and the first file is kept.
     */
    private static boolean preferenceAlreadyInited = false;

    private PreferenceUtil() {
    }

    /**
     * The instance is created eagerly, so the lock here only orders the call and does not guard
     * any lazy creation.
     */
    public static synchronized PreferenceUtil getInstance() {
        return preference;
    }

    public void setSomneoneCount(int count) {
        // Writes the key "someoneCount"; this class has no matching getter, so read it with
        // getInt.
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putInt(SOMNEONE_COUNT, count);
        mEditor.commit();
    }

    public synchronized void init(Context cx, String packageName) {
        // Checked under the method's lock, so two threads cannot both open the file.
        if (preferenceAlreadyInited) {
            Log.w(TAG, "preference already inited");
            return;
        }

        this.packageName = packageName;
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        sharedPreference = cx.getSharedPreferences(packageName,
                Context.MODE_PRIVATE);

        preferenceAlreadyInited = true;
    }

    public void clearSharePreference() {
        // The only accessor that tolerates a missing init; clearing removes every key in the file,
        // including the password.
        if (null != sharedPreference) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * set exceptionStart time
     */
    public void setExceptionStartTime(long Time) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putLong(EXCEPTION_STARTTIME, Time);
        mEditor.commit();
    }

    public void setExceptionIsOpen(boolean isOpen) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putBoolean(EXCEPTION_ISOPEN, isOpen);
        mEditor.commit();
    }

    public boolean getExceptionIsOpen() {
        return sharedPreference.getBoolean(EXCEPTION_ISOPEN, false);
    }

    /**
     * get exceptionStart time
     */
    public long getExceptionStartTime() {
        return sharedPreference.getLong(EXCEPTION_STARTTIME, 0);
    }

    /**
     * set exceptionEnd time
     */
    public void setExceptionEndTime(long Time) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putLong(EXCEPTION_ENDTIME, Time);
        mEditor.commit();
    }

    /**
     * get the time of ExceptionEndTime
     */
    public long getExceptionEndTime() {
        return sharedPreference.getLong(EXCEPTION_ENDTIME, 0);
    }

    /**
     * get exception times
     */
    public int getExceptionTimesNum() {
        // With no stored value this returns MONITORING_NUMBER, which is 2.
        return sharedPreference.getInt(EXCEPTION_TIMENUM, MONITORING_NUMBER);
    }

    /**
     * set Exception times
     */
    public void setExceptionTimesNum(int counts) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putInt(EXCEPTION_TIMENUM, counts);
        mEditor.commit();
    }

    /**
     * get switch time in seconds
     */
    public int getSwitchTime() {
        // Stored in milliseconds and returned in whole seconds by integer division: an absent key
        // gives 5000 → 5, and a stored 7500 gives 7.
        int time = sharedPreference.getInt(SWITCHTIME, 5 * 1000);
        return time / 1000;
    }

    /**
     * set switch time in seconds
     */
    public void setSwitchTime(int nowTime) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        // Converts seconds to milliseconds before storing, so setSwitchTime(30) stores 30000;
        // values above 2147483 seconds overflow int.
        mEditor.putInt(SWITCHTIME, nowTime * 1000);
        mEditor.commit();
    }

    public String getPassword() {
        return sharedPreference.getString(PASSWORD, "");
    }

    @Override
    public String getTime(String packageName) {
        return sharedPreference.getString(packageName, "");
    }

    public String getDevID() {
        return sharedPreference.getString("devid", "");
    }

    public void setDevID(String devID) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putString("devid", devID);
        mEditor.commit();
    }

    public String getIdentity() {
        return sharedPreference.getString("identity", "");
    }

    public boolean getAutoanswer() {
        // Defaults to true, so auto answer stays on until setAutoanswer(false) is stored.
        return sharedPreference.getBoolean("autoanswer", true);
    }

    public boolean getCallringring() {
        // Reads the key "callringing" with a default of true; among the named setters, none writes
        // this key.
        return sharedPreference.getBoolean("callringing", true);
    }

    public void setIdentify(String user_id) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        // Writes the same "identity" key that getIdentity reads.
        mEditor.putString("identity", user_id);
        mEditor.commit();
    }

    /**
     * set the password
     */
    public void setPassword(String password) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putString(PASSWORD, password);
        mEditor.commit();
    }

    public String getManagerCode() {
        return sharedPreference.getString("managercode", "");
    }

    public void setManagerCode(String managercode) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putString("managercode", managercode);
        mEditor.commit();
    }

    public void setAutoanswernum(int autoanswernum) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        // No named getter reads this key; use getInt with "autoanswernum".
        mEditor.putInt("autoanswernum", autoanswernum);
        mEditor.commit();
    }

    public void setAutoanswer(boolean isCheck) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putBoolean("autoanswer", isCheck);
        mEditor.commit();
    }

    public String getFriendlist() {
        return sharedPreference.getString("friendlst", "");
    }

    public void setFriendlst(String friendlst) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putString("friendlst", friendlst);
        mEditor.commit();
    }

    public boolean getIsFirstStart() {
        // An absent key counts as a first start, so this returns true until setFirstStart(false)
        // is stored.
        return sharedPreference.getBoolean("firststart", true);
    }

    public void setFirstStart(boolean isFirstStart) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putBoolean("firststart", isFirstStart);
        mEditor.commit();
    }

    public void setExitNomal(boolean isExitNomal) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        // Writes "exitNormal", the key that getExitNormal reads with a default of true.
        mEditor.putBoolean("exitNormal", isExitNomal);
        mEditor.commit();
    }

    public boolean getExitNormal() {
        return sharedPreference.getBoolean("exitNormal", true);
    }

    @Override
    public String getString(String key, String def) {
        // These generic accessors share the one file with the named ones, so a raw key such as
        // "devid" reaches the same value as getDevID.
        return sharedPreference.getString(key, def);
    }

    @Override
    public void remove(String key) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.remove(key);
        // commit blocks until the change is written; removing an absent key commits no change.
        mEditor.commit();
    }

    @Override
    public void setString(String key, String val) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putString(key, val);
        mEditor.commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreference.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean val) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putBoolean(key, val);
        mEditor.commit();
    }

    public int getInt(String key, int def) {
        return sharedPreference.getInt(key, def);
    }

    public void setInt(String key, int val) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putInt(key, val);
        mEditor.commit();
    }

    public long getLong(String key, long def) {
        return sharedPreference.getLong(key, def);
    }

    public void setLong(String key, long val) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putLong(key, val);
        mEditor.commit();
    }

    public float getFloat(String key, float def) {
        return sharedPreference.getFloat(key, def);
    }

    public void setFloat(String key, float val) {
        SharedPreferences.Editor mEditor = sharedPreference.edit();
        mEditor.putFloat(key, val);
        mEditor.commit();
    }
}
