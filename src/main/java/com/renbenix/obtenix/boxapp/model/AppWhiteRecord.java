/*
 * Extends the default per-app config with two nullable user overrides, where null means the user
 * has set nothing and the inherited value applies.
 */
package com.renbenix.obtenix.boxapp.model;

public class AppWhiteRecord extends AppWhiteRecordDefaultConfig {

    private Boolean isUserHideApp; //在手机上隐藏远控
    /**
     * Stored and returned as is; nothing in this class combines it with the inherited
     * disableInMobile.
     */
    private Boolean isUserDisableInMobile;

    public AppWhiteRecord() {
        super();

    }

    /**
     * 是否用户希望显示
     * @return
     */
    public boolean isUserWantShow() {
        // 用户自定义优先按用户的设置来
        boolean be = isUserHideApp != null ? isUserHideApp.booleanValue() : HIDE_APP == this.getHideApp();
        // A non-null user override wins; otherwise the app counts as hidden only when hideApp
        // equals HIDE_APP (2), so hideApp 0 with no override gives true and hideApp 2 gives false.
        return !be;
    }

    /**
     * 是否用户希望显示，设置
     *
     * @param be
     */
    @Deprecated
    public void setUserWantShow(final boolean be) {
        // Stores the inverse, so setUserWantShow(true) sets isUserHideApp to false and makes
        // isUserWantShow return true whatever hideApp holds.
        isUserHideApp = !be;
    }

    public Boolean getUserDisableInMobile() {
        return isUserDisableInMobile;
    }

    public Boolean getUserHideApp() {
        return isUserHideApp;
    }

    public void setUserDisableInMobile(Boolean userDisableInMobile) {
        isUserDisableInMobile = userDisableInMobile;
    }

    public void setUserHideApp(Boolean userHideApp) {
        isUserHideApp = userHideApp;
    }
}
