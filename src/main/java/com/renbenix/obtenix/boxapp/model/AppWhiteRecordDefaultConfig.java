/*
 * Per-app whitelist settings exposed through plain getters and setters: identity and display data
 * (id, package name, display name, URLs, order level) plus integer flags. The constructor presets
 * killBackground and showInBox to 1. Every other int starts at 0 and every reference at null.
 * Callers compare flags with the value 2, as AppWhiteRecord does through HIDE_APP and
 * BoxAppInfoHelper does for builtInRemoteControlApp.
 */
package com.renbenix.obtenix.boxapp.model;

public class AppWhiteRecordDefaultConfig {

    private int builtInTv; //是否获取APP列表的时候,自动带上天翼电视和咪咕电视
    private int killBackground;//是否进行手机后台管控查杀
    private int builtInWeather; //是否内置APP白名单中的天气
    /**
     * BoxAppInfoHelper treats the value 2 as marking this record's package as the remote-control
     * app to use.
     */
    private int builtInRemoteControlApp; //是否内置APP白名单中的远控app
    private String downloadUrl; //下载url
    private int orderLevel; //优先级次序
    private long id; //表主键
    private String packageName; // APP的包名
    private String iconUrl;
    private String displayName; //显示的名称
    /**
     * Instance fields rather than static constants, so they are read through an object, as
     * AppWhiteRecord compares getHideApp() with HIDE_APP.
     */
    public final int DISABLE_IN_MOBILE = 2;
    public final int HIDE_APP = 2;
    private int disableInMobile; //是否在手机禁用该APP
    /**
     * Equal to HIDE_APP (2) means hidden by default, unless the user override in AppWhiteRecord is
     * set.
     */
    private int hideApp; //是否隐藏远控
    private int uninstallState;//APP安装卸载的状态
    /**
     * Set to 1 both here and in the constructor; only setShowInBox changes it afterwards.
     */
    private int showInBox = 1; //APP是否在box上显示
    /**
     * killBackground starts at 1 here, so background killing is on unless a setter clears it.
     */
    public AppWhiteRecordDefaultConfig(){
        killBackground = 1;
        showInBox = 1;
    }
    public int getBuiltInRemoteControlApp() {
        return builtInRemoteControlApp;
    }

    public int getBuiltInTv() {
        return builtInTv;
    }

    public int getBuiltInWeather() {
        return builtInWeather;
    }

    public int getDisableInMobile() {
        return disableInMobile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getHideApp() {
        return hideApp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public int getKillBackground() {
        return killBackground;
    }

    public int getOrderLevel() {
        return orderLevel;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getShowInBox() {
        return showInBox;
    }

    public int getUninstallState() {
        return uninstallState;
    }

    public void setBuiltInRemoteControlApp(int builtInRemoteControlApp) {
        this.builtInRemoteControlApp = builtInRemoteControlApp;
    }

    public void setBuiltInTv(int builtInTv) {
        this.builtInTv = builtInTv;
    }

    public void setBuiltInWeather(int builtInWeather) {
        this.builtInWeather = builtInWeather;
    }

    public void setDisableInMobile(int disableInMobile) {
        this.disableInMobile = disableInMobile;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHideApp(int hideApp) {
        this.hideApp = hideApp;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKillBackground(int killBackground) {
        this.killBackground = killBackground;
    }

    public void setOrderLevel(int orderLevel) {
        this.orderLevel = orderLevel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShowInBox(int showInBox) {
        this.showInBox = showInBox;
    }

    public void setUninstallState(int uninstallState) {
        this.uninstallState = uninstallState;
    }
}
