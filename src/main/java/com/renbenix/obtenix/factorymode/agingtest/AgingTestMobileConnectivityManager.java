/*
 * Keeps running counts of passed and failed checks and persists them through PreferenceUtil so
 * they outlive the process. The singleton loads the total, the failure count and a
 * newline-separated list of failure timestamps once, at construction; each increase updates memory
 * first and then writes the changed values back. getFormatStr renders failures over total together
 * with the failure ratio.
 */
package com.renbenix.obtenix.factorymode.agingtest;

import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

import java.util.Locale;

public class AgingTestMobileConnectivityManager {

    private static final String PREF_KEY_TOTAL_COUNT = "qm.pref.agingmobiletotalcount";
    private static final String PREF_KEY_FAILED_COUNT = "qm.pref.agingmobilefailedcount";
    private static final String PREF_KEY_FAILED_DETAIL = "qm.pref.agingmobilefaileddetail";

    private static final AgingTestMobileConnectivityManager ourInstance = new AgingTestMobileConnectivityManager();

    private long totalCount;
    private long failedCount;
    private StringBuffer failedDetailBuffer;

    public static AgingTestMobileConnectivityManager getInstance() {
        return ourInstance;
    }

    private AgingTestMobileConnectivityManager() {
        this.totalCount = PreferenceUtil.getInstance().getLong(PREF_KEY_TOTAL_COUNT, 0);
        this.failedCount = PreferenceUtil.getInstance().getLong(PREF_KEY_FAILED_COUNT, 0);
        this.failedDetailBuffer = new StringBuffer(PreferenceUtil.getInstance().getString(PREF_KEY_FAILED_DETAIL, ""));

    }

    public long getTotalCount() {
        return totalCount;
    }

    public long getFailedCount() {
        return failedCount;
    }

    public String getFailedDetail() {
        return this.failedDetailBuffer.toString();
    }

    public void increaseOkCount() {
        this.totalCount++;

        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_COUNT, this.totalCount);
    }

    public void increaseFailedCount(String timestamp) {
        // A failure also counts toward the total, so the total covers every check, passed and
        // failed.
        this.totalCount++;
        this.failedCount++;
        this.failedDetailBuffer.append(timestamp);
        // Each failure timestamp ends with a newline, so getFailedDetail returns one entry per
        // line.
        this.failedDetailBuffer.append("\n");

        PreferenceUtil.getInstance().setLong(PREF_KEY_TOTAL_COUNT, this.totalCount);
        PreferenceUtil.getInstance().setLong(PREF_KEY_FAILED_COUNT, this.failedCount);
        PreferenceUtil.getInstance().setString(PREF_KEY_FAILED_DETAIL, this.failedDetailBuffer.toString());
    }

    public String getFormatStr() {
        if (totalCount > 0) {
            // Example: 1 failed of 4 gives "1/4= 0.25"; the ratio is a fraction rounded to two
            // decimals, not a percentage.
            double failedRate = (double)this.failedCount / this.totalCount;
            return String.format(Locale.getDefault(), "%s %.2f", this.failedCount +"/"+this.totalCount+"=", failedRate);
        } else {
            // With no checks recorded yet this yields "0/0" and avoids a division by zero.
            return this.failedCount +"/"+this.totalCount;
        }

    }
}
