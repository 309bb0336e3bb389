/*
 * Tracks factory aging-test timing and counters, persisting changes through PreferenceUtil so they
 * survive restarts. The custom thresholds and the last-entry timestamp are read once when the
 * object initialises, and their setters write back to preferences. The total time and the entry
 * count change only through the increment and clear methods. A one-second tick adds 1000 ms to
 * both the total and the current-run time. saveCurrentAsN_1 copies the total time and the count
 * into separate N_1 keys, which their getters read directly from preferences.
 */
package com.renbenix.obtenix.factorymode.agingtest

import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil

object AgingTestTimeManager {
    /**
     * In-memory only: it is written to PREF_KEY_CURRENT_TEST_AGING_TIME but never loaded from it,
     * so each process starts at 0.
     */
    var currentTestAgingTime: Long = 0
        private set

    private const val PREF_KEY_CPU_HIGH_LOAD_TIME_CUSTOMIZE_THRESH =
            "qm.pref.cpuhighloadtimecustomizethresh"

    private const val PREF_KEY_TOTAL_AGING_TIME_CUSTOMIZE_THRESH =
            "qm.pref.totalagingtimecustomizethresh"

    private const val PREF_KEY_LAST_ENTER_AGING_TEST_TIMESTAMP =
            "qm.pref.lastenteragingtesttimestamp"

    private const val PREF_KEY_CURRENT_TEST_AGING_TIME =
            "qm.pref.currenttestagingtime"
    private const val PREF_KEY_TOTAL_AGING_TIME = "qm.pref.totalagingtime"

    private const val PREF_KEY_ENTER_AGING_TEST_COUNT = "qm.pref.enteragingtestcount"

    /**
     * 上一次老化测试的储存会被覆写
     */
    private const val PREF_KEY_TOTAL_AGING_TIME_N_1 = "qm.pref.totalagingtime.n_1"

    private const val PREF_KEY_ENTER_AGING_TEST_COUNT_N_1 = "qm.pref.enteragingtestcount.n_1"


    /**
     * Read once, while the var below takes its starting value during object initialisation; 0 if
     * nothing was stored.
     */
    private val totalTestAgingTimeCustomizeThreshInitial: Long by lazy {
        PreferenceUtil.getInstance()
                .getLong(PREF_KEY_TOTAL_AGING_TIME_CUSTOMIZE_THRESH, 0L)
    }

    /**
     * 定制阈值，比如为2小时的时候这就是7200000
     */
    var totalTestAgingTimeCustomizeThresh: Long = totalTestAgingTimeCustomizeThreshInitial
        set(value) {
            // Writes to preferences first, then to the field, so the next process start reads back
            // the same value.
            PreferenceUtil
                    .getInstance()
                    .setLong(PREF_KEY_TOTAL_AGING_TIME_CUSTOMIZE_THRESH, value)
            field = value
        }


    private val cpuHighLoadTimeCustomizeThreshInitial: Long by lazy {
        PreferenceUtil.getInstance()
                .getLong(PREF_KEY_CPU_HIGH_LOAD_TIME_CUSTOMIZE_THRESH, 0L)
    }

    var cpuHighLoadTimeCustomizeThresh: Long = cpuHighLoadTimeCustomizeThreshInitial
        set(value) {
            PreferenceUtil
                    .getInstance()
                    .setLong(PREF_KEY_CPU_HIGH_LOAD_TIME_CUSTOMIZE_THRESH, value)
            field = value
        }


    private val lastEnterAgingTestTimestampInitial: Long by lazy {
        PreferenceUtil.getInstance().getLong(PREF_KEY_LAST_ENTER_AGING_TEST_TIMESTAMP, 0L)
    }

    /**
     * 最近一次进入老化测试的时间戳
     */
    var lastEnterAgingTestTimestamp = lastEnterAgingTestTimestampInitial
        set(value) {
            PreferenceUtil
                    .getInstance()
                    .setLong(PREF_KEY_LAST_ENTER_AGING_TEST_TIMESTAMP, value)
            field = value
        }

    /**
     * Loaded eagerly at object initialisation, with 0 if never stored.
     */
    var totalAgingTime: Long = PreferenceUtil.getInstance().getLong(PREF_KEY_TOTAL_AGING_TIME, 0L)
        private set

    //进入老化的总次数
    var enterAgingTestCount: Int =
            PreferenceUtil.getInstance().getInt(PREF_KEY_ENTER_AGING_TEST_COUNT, 0)
        private set

    /**
     * Each call reads preferences directly, so the result reflects the last saveCurrentAsN_1 or
     * clear; it is 0 when unset.
     */
    fun getTotalAgingTimeN_1() =
            PreferenceUtil.getInstance().getLong(PREF_KEY_TOTAL_AGING_TIME_N_1, 0L)

    fun getEnterAgingTestCountN_1() =
            PreferenceUtil.getInstance().getInt(PREF_KEY_ENTER_AGING_TEST_COUNT_N_1, 0)


    /**
     * 将当前老化的数据作为老化上一周期的N_1数据
     */
    fun saveCurrentAsN_1() {
        // Overwrites whatever the N_1 keys held before.
        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_AGING_TIME_N_1, totalAgingTime)
        PreferenceUtil.getInstance().setInt(PREF_KEY_ENTER_AGING_TEST_COUNT_N_1, enterAgingTestCount)
    }

    fun clearAgingTimeStorageN_1() {
        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_AGING_TIME_N_1, 0L)
        PreferenceUtil.getInstance().setInt(PREF_KEY_ENTER_AGING_TEST_COUNT_N_1, 0)
    }

    fun clearAgingTimeStorage() {
        // Resets the current figures both in memory and in preferences, then the N_1 copy. The
        // custom thresholds and the last-entry timestamp are left unchanged.
        totalAgingTime = 0
        currentTestAgingTime = 0
        enterAgingTestCount = 0
        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_AGING_TIME, totalAgingTime)
        PreferenceUtil.getInstance().setLong(PREF_KEY_CURRENT_TEST_AGING_TIME, currentTestAgingTime)
        PreferenceUtil.getInstance().setInt(PREF_KEY_ENTER_AGING_TEST_COUNT, enterAgingTestCount)
        clearAgingTimeStorageN_1()
    }


    fun increaseAgingTimeBySecond() {
        // Each call adds a fixed 1000 ms regardless of real elapsed time, e.g. 3600 calls raise
        // both totals by 3,600,000 ms.
        val time = 1000L
        totalAgingTime += time
        currentTestAgingTime += time
        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_AGING_TIME, totalAgingTime)
        PreferenceUtil.getInstance().setLong(PREF_KEY_CURRENT_TEST_AGING_TIME, currentTestAgingTime)
    }

    @Synchronized
    fun increaseAgingTestCount() {
        // The object lock makes concurrent callers each add exactly one. The second log line adds
        // the thread id to the CalledByLogMsgHelper output.
        enterAgingTestCount++
        Logger.info("increaseAgingTestCount:$enterAgingTestCount")
        Logger.info("${CalledByLogMsgHelper().getUpperLevelCalledByLog()},${Thread.currentThread().id}")
        PreferenceUtil.getInstance().setInt(PREF_KEY_ENTER_AGING_TEST_COUNT, enterAgingTestCount)
    }


    /**
     * 请使用kotlin的单例访问，这是老的java方法
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): AgingTestTimeManager {
        return AgingTestTimeManager
    }


    fun init() {
        // Resets only the current-run time; totals, count and thresholds keep their loaded values.
        currentTestAgingTime = 0
    }
}
