/*
 * Wraps a single SharedPreferences file behind one eagerly created instance, with typed getters
 * and setters for fixed keys and generic ones for any key. init must run once before anything
 * else: it opens the file by name and registers an IQmSettings adapter whose calls route back into
 * this instance. Most accessors use the file directly and throw NullPointerException before init,
 * while clearSharePreference, contains and the methods ending in Commit return early instead.
 * Plain setters use apply, which writes to disk in the background, whereas the Commit variants
 * block and report success. Writes to the auto-answer seconds key pass through
 * AutoAnswerSecondsPolicy.
 */
package com.renbenix.obtenix.datastorage.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.renbenix.obtenix.kmp.client.common.datastorage.settings.IQmSettings;
import com.renbenix.obtenix.legacy.ILegacyPreferenceUtilInst;

/**
 * 本地化的配置工具类
 */
public class PreferenceUtil implements ILegacyPreferenceUtilInst {
    private static final String TAG = "PreferenceUtil";
    private static final PreferenceUtil preference = new PreferenceUtil();
    /**
     * Stays null until init runs, so every accessor without a null check fails until then.
     */
    private SharedPreferences sharedPreference; // 配置内容
    /**
     * Static, so the first init decides the file for the whole process, and later calls with
     * another name only log a warning.
     */
    private static boolean preferenceAlreadyInited = false;
    // 异常检测控制
    private static final String EXCEPTION_ISOPEN = "exceptionIsOpen";
    private static final String EXCEPTION_STARTTIME = "startTime";
    private static final String EXCEPTION_ENDTIME = "endTime";
    private static final String EXCEPTION_TIMENUM = "timesNum";
    private static final String SWITCHTIME = "switchTime";
    private static final String IS_LOGIN = "loginstaus";
    private static final String IS_GOTOTEST = "isgototest";
    private static final String SOMNEONE_COUNT = "someoneCount";
    private static final String USER_NOTIFY = "usernotify";

    private static final String IS_SAVE_PWD = "isSavePwd";

    private static final String PASSWORD = "password";
    private static final int MONITORING_NUMBER = 2;// 默认的异常检测次数


    /**
     * Written with apply under someoneCount, and like the other plain setters it needs init first.
     */
    public void setSomneoneCount(int someoneCount) {
        Editor editor = sharedPreference.edit();
        editor.putInt(SOMNEONE_COUNT, someoneCount);
        editor.apply();
    }

    private PreferenceUtil() {
    }

    /**
     * The instance is created when the class loads, so this never returns null, though the
     * instance is unusable until init.
     */
    public static synchronized PreferenceUtil getInstance() {
        return preference;
    }

    /**
     * Repeat calls return at once, so the adapter below is registered only on the first call. The
     * name selects the preferences file, and mode 0 keeps it private to the app.
     */
    public synchronized void init(Context context, String name) {
        if (preferenceAlreadyInited) {
            Log.w(TAG, "preference already inited");
            return;
        }
        sharedPreference = context.getSharedPreferences(name, 0);
        preferenceAlreadyInited = true;

        // The adapter holds no state of its own: each method goes through getInstance, so the
        // shared settings code reads and writes this same file. Each putX maps to the matching
        // setX and so inherits apply semantics.
        com.renbenix.obtenix.kmp.client.common.datastorage.settings.PreferenceUtil.INSTANCE.init(new IQmSettings() {
            @Override
            public void clear() {
                PreferenceUtil.getInstance().clearSharePreference();
            }

            @Override
            public void remove(String key) {
                PreferenceUtil.getInstance().remove(key);
            }

            @Override
            public long getLong(String key, long defaultValue) {
                return PreferenceUtil.getInstance().getLong(key, defaultValue);
            }

            @Override
            public void putLong(String key, long value) {
                PreferenceUtil.getInstance().setLong(key, value);
            }

            @Override
            public boolean getBoolean(String key, boolean defaultValue) {
                return PreferenceUtil.getInstance().getBoolean(key, defaultValue);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                PreferenceUtil.getInstance().setBoolean(key, value);
            }

            @Override
            public String getString(String key, String defaultValue) {
                return PreferenceUtil.getInstance().getString(key, defaultValue);
            }

            @Override
            public void putString(String key, String value) {
                PreferenceUtil.getInstance().setString(key, value);
            }
        });
    }

    /**
     * 清除缓存
     */
    public void clearSharePreference() {
        // Before init there is no file to clear, so the method returns without doing anything.
        if (sharedPreference == null) {
            return;
        }
        Editor editor = sharedPreference.edit();
        editor.clear();
        // commit blocks until the emptied file is written, and its success flag is not passed back
        // to the caller.
        editor.commit();
    }

    public boolean forceCommit() {
        boolean commitResult = false;
        if (sharedPreference != null) {
            // Commits an edit with no changes and returns its result, or returns false when init
            // has not run.
            commitResult = sharedPreference.edit().commit();
        }
        return commitResult;
    }

    public void setExceptionStartTime(long time) {
        Editor editor = sharedPreference.edit();
        editor.putLong(EXCEPTION_STARTTIME, time);
        editor.apply();
    }

    public void setExceptionIsOpen(boolean isOpen) {
        Editor editor = sharedPreference.edit();
        editor.putBoolean(EXCEPTION_ISOPEN, isOpen);
        editor.apply();
    }

    public boolean getExceptionIsOpen() {
        return sharedPreference.getBoolean(EXCEPTION_ISOPEN, false); // 默认关闭异常检测开关
    }

    public long getExceptionStartTime() {
        return sharedPreference.getLong(EXCEPTION_STARTTIME, 0);
    }

    public void setExceptionEndTime(long time) {
        Editor editor = sharedPreference.edit();
        editor.putLong(EXCEPTION_ENDTIME, time);
        editor.apply();
    }

    public long getExceptionEndTime() {
        return sharedPreference.getLong(EXCEPTION_ENDTIME, 0);
    }

    public int getExceptionTimesNum() {
        // Returns MONITORING_NUMBER, 2, when no count has been stored.
        return sharedPreference.getInt(EXCEPTION_TIMENUM, MONITORING_NUMBER);
    }

    public void setExceptionTimesNum(int times) {
        Editor editor = sharedPreference.edit();
        editor.putInt(EXCEPTION_TIMENUM, times);
        editor.apply();
    }

    // 切换时间
    public int getSwitchTime() {
        // The value is stored in milliseconds and returned in whole seconds. The default 5000
        // gives 5, and a stored 7500 gives 7 because integer division drops the remainder.
        return sharedPreference.getInt(SWITCHTIME, 5000) / 1000;
    }

    public void setSwitchTime(int time) {
        Editor editor = sharedPreference.edit();
        // Takes seconds and stores milliseconds, so setSwitchTime(7) writes 7000. Inputs above
        // 2147483 wrap around in the int multiply.
        editor.putInt(SWITCHTIME, time * 1000);
        editor.apply();
    }

    public String getPassword() {
        return sharedPreference.getString(PASSWORD, "");
    }

    @Override
    public String getTime(String key) {
        // Reads the string under whatever key the caller passes, returning an empty string when
        // the key is absent.
        return sharedPreference.getString(key, "");
    }

    public String getDevID() {
        String devid = sharedPreference.getString("devid", "");
        return devid;
    }

    public void setDevID(String devid) {
        Editor editor = sharedPreference.edit();
        editor.putString("devid", devid);
        editor.apply();
    }

    public String getIdentity() {
        return sharedPreference.getString("identity", "");
    }
    /**
     * Auto-answer and call ringing both read as enabled when never set, including after a clear.
     */
    public boolean getAutoanswer() {
        return sharedPreference.getBoolean("autoanswer", true);
    }
    public boolean getCallringring() {
        return sharedPreference.getBoolean("callringing", true);
    }
    /**
     * Writes the identity key that getIdentity reads.
     */
    public void setIdentify(String identify) {
        Editor editor = sharedPreference.edit();
        editor.putString("identity", identify);
        editor.apply();
    }


    public void setPassword(String password) {
        Editor editor = sharedPreference.edit();
        // This literal is the same key as PASSWORD, which getPassword reads.
        editor.putString("password", password);
        editor.apply();
    }

    public String getManagerCode() {
        return sharedPreference.getString("managercode", "");
    }

    public void setManagerCode(String managercode) {
        Editor editor = sharedPreference.edit();
        editor.putString("managercode", managercode);
        editor.apply();
    }

    public void setAutoanswernum(int autoanswernum) {
        // An out-of-range value is replaced rather than rejected. For example, 0 or 20 is stored
        // as 3 and a warning is logged, while 1 to 15 passes unchanged.
        int sanitized = sanitizeAutoAnswerSeconds("PreferenceUtil.setAutoanswernum", autoanswernum);
        Editor editor = sharedPreference.edit();
        editor.putInt("autoanswernum", sanitized);
        editor.apply();
    }

    public void setAutoanswer(boolean autoanswer) {
        Editor editor = sharedPreference.edit();
        editor.putBoolean("autoanswer", autoanswer);
        editor.apply();
    }

    public String getFriendlist() {
        return sharedPreference.getString("friendlst", "");
    }

    public void setFriendlst(String friendlist) {
        Editor editor = sharedPreference.edit();
        editor.putString("friendlst", friendlist);
        editor.apply();
    }

    public boolean getIsFirstStart() {
        // Defaults to true, so an empty or freshly cleared file counts as a first start.
        return sharedPreference.getBoolean("firststart", true);
    }

    public void setFirstStart(boolean isfirst) {
        Editor editor = sharedPreference.edit();
        editor.putBoolean("firststart", isfirst);
        editor.apply();
    }

    public void setExitNomal(boolean isnomelexit) {
        Editor editor = sharedPreference.edit();
        editor.putBoolean("exitNormal", isnomelexit);
        editor.apply();
    }

    public boolean getExitNormal() {
        // Also defaults to true, so a missing flag reads as a normal exit.
        return sharedPreference.getBoolean("exitNormal", true);
    }

    /**
     * 获取String类型的值
     */
    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreference.getString(key, defaultValue);
    }

    /**
     * 移除掉指定的key
     */
    @Override
    public void remove(String key) {
        // Applied in the background and needs init first. removeCommit is the variant that blocks
        // until the removal is on disk.
        Editor editor = sharedPreference.edit();
        editor.remove(key);
        editor.apply();
    }

    public boolean contains(String key) {
        // Returns false before init instead of failing, so an unopened file looks the same as an
        // absent key.
        return sharedPreference != null && sharedPreference.contains(key);
    }

    public boolean removeCommit(String key) {
        if (sharedPreference == null) {
            return false;
        }
        Editor editor = sharedPreference.edit();
        editor.remove(key);
        // Blocks until the write finishes. False means either that init has not run or that the
        // write failed.
        return editor.commit();
    }

    @Override
    public void setString(String key, String value) {
        Editor editor = sharedPreference.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public boolean setStringCommit(String key, String value) {
        if (sharedPreference == null) {
            return false;
        }
        Editor editor = sharedPreference.edit();
        editor.putString(key, value);
        // Follows the same blocking contract and false result as removeCommit.
        return editor.commit();
    }

    /**
     * 获取boolean类型的值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreference.getBoolean(key, defaultValue);
    }

    /**
     * 设置boolean类型的值
     */
    public void setBoolean(String key, boolean value) {
        Editor editor = sharedPreference.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取int类型的值
     */
    public int getInt(String key, int defaultValue) {
        return sharedPreference.getInt(key, defaultValue);
    }

    /**
     * 设置int类型的值
     */
    public void setInt(String key, int value) {
        // Only the auto-answer key is sanitized here, the same key setAutoanswernum writes, so
        // both paths store values in the same range. Every other key is stored as given.
        int normalizedValue = AutoAnswerSecondsPolicy.KEY.equals(key)
                ? sanitizeAutoAnswerSeconds("PreferenceUtil.setInt", value)
                : value;
        Editor editor = sharedPreference.edit();
        editor.putInt(key, normalizedValue);
        editor.apply();
    }

    /**
     * 获取long类型的值
     */
    public long getLong(String key, long defaultValue) {
        return sharedPreference.getLong(key, defaultValue);
    }

    /**
     * 设置long类型的值
     */
    public void setLong(String key, long value) {
        Editor editor = sharedPreference.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public boolean setLongCommit(String key, long value) {
        if (sharedPreference == null) {
            return false;
        }
        Editor editor = sharedPreference.edit();
        editor.putLong(key, value);
        // Returns the result of a blocking write, like the other Commit variants.
        return editor.commit();
    }

    /**
     * 获取float类型的值
     */
    public float getFloat(String key, float defaultValue) {
        return sharedPreference.getFloat(key, defaultValue);
    }

    /**
     * 设置float类型的值
     */
    public void setFloat(String key, float value) {
        Editor editor = sharedPreference.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    private int sanitizeAutoAnswerSeconds(String caller, int rawSeconds) {
        // Example: a raw 0 becomes 3, which differs from the raw value, so the warning names the
        // caller and both numbers. A raw 3 passes silently because it is already valid.
        int sanitized = AutoAnswerSecondsPolicy.sanitize(rawSeconds);
        if (sanitized != rawSeconds) {
            Log.w(TAG, caller + " invalid autoAnswerSeconds raw=" + rawSeconds
                    + " fallback=" + AutoAnswerSecondsPolicy.FALLBACK_SECONDS);
        }
        return sanitized;
    }

}
