/*
 * Defines the data center upload endpoint paths as public string constants, each built by
 * appending a segment to a module base path that itself sits under a shared private root. Because
 * every value is a static final String made of literals and other such constants, the compiler
 * inlines them into calling classes, so changing a path only reaches callers once they are
 * recompiled.
 */
package com.renbenix.common.api;

public class QmDataCenterApi {

    /**
     * Root prefix for every path in this class; changing it moves all endpoints at once.
     */
    private static final String WEB_API_BASE = "/web/api";

    // datacenter module path
    private static final String WEB_API_DATACENTER_BASE = WEB_API_BASE + "/qmdatacenter";

    /**
     * Worked example: this resolves to "/web/api/qmdatacenter/appfunction", and the upload path
     * below to "/web/api/qmdatacenter/appfunction/usagestats/upload".
     */
    public static final String WEB_API_DATACENTER_APP_FUNCTION_BASE = WEB_API_DATACENTER_BASE + "/appfunction";
    public static final String APP_FUNCTION_USAGE_STATS_UPLOAD = WEB_API_DATACENTER_APP_FUNCTION_BASE + "/usagestats/upload";

    public static final String WEB_API_DATACENTER_BOX_DATA_BASE = WEB_API_DATACENTER_BASE + "/boxdata";
    public static final String BOX_DATA_USAGE_STATS_UPLOAD = WEB_API_DATACENTER_BOX_DATA_BASE + "/usagestats/upload";

    public static final String WEB_API_DATACENTER_DEVICE_EXTRA_BASE = WEB_API_DATACENTER_BASE + "/deviceextra";
    public static final String DEVICE_STATUS_UPLOAD = WEB_API_DATACENTER_DEVICE_EXTRA_BASE + "/status/upload";

    public static final String WEB_API_DATACENTER_DEVOPS_BASE = WEB_API_DATACENTER_BASE + "/devops";
    public static final String DEVOPS_TRACKING_UPLOAD = WEB_API_DATACENTER_DEVOPS_BASE + "/trackingstats/upload";
    public static final String DEVOPS_EMMC_STATUS_UPLOAD = WEB_API_DATACENTER_DEVOPS_BASE + "/emmcstats/upload";
    /**
     * Still public, so deleting it would break any code that references it even though it is
     * marked deprecated.
     */
    @Deprecated
    public static final String DEVOPS_TRACKING_FOR_AUTOUPDATE_UPLOAD = WEB_API_DATACENTER_DEVOPS_BASE + "/trackingforautoupdate/upload";

    public static final String WEB_API_DATACENTER_SMART_CHARGE_BASE = WEB_API_DATACENTER_BASE + "/smartcharge";
    public static final String SMART_CHARGE_STATUS_STATS_UPLOAD = WEB_API_DATACENTER_SMART_CHARGE_BASE + "/statusstats/upload";

    public static final String WEB_API_DATACENTER_USER_EXTRA_BASE = WEB_API_DATACENTER_BASE + "/userextra";
}
