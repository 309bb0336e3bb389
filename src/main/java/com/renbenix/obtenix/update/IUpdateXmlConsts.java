/*
 * Node names of an update description XML, used by UpdateXmlHelper as keys into the parsed node
 * map. Flag nodes are read as comma-separated text that is checked for true, and uninstallPkg
 * holds a comma-separated package list.
 */
package com.renbenix.obtenix.update;

public interface IUpdateXmlConsts {

    /**
     * Separates multiple values inside one node, such as several package names in uninstallPkg.
     */
    String VALUE_COMMA_SEPARATOR = ",";


    //版本号
    String NODE_NAME_VERSION = "version";

    //版本号名称
    String NODE_NAME_VERSION_NAME = "versionName";

    //更新的App文件名
    String NODE_NAME_APP_FILE_NAME = "name";

    //更新的App文件的下载地址
    String NODE_NAME_APP_FILE_URL = "url";

    //更新文件的MD5
    String NODE_NAME_APP_FILE_MD5 = "md5";

    //设备更新包的地址
    @Deprecated
    String NODE_NAME_APP_FILE_DEVICE_URL = "device_url";

    //电话更新包的地址
    @Deprecated
    String NODE_NAME_APP_FILE_PHONE_URL = "cellphone_url";

    //设备静默更新成功后，是否自动启动App的标识
    String NODE_NAME_START_AFTER_SILENT_INSTALL = "startAfterSilentInstall";


    //如果需要静默更新，需要配置此项
    //内容：true,false
    String NODE_NAME_SILENT_INSTALL = "silentInstall";



    //自动弹出升级
    String NODE_NAME_AUTO_POPUP = "autoPopUp";



    //是否在静默更新之前卸载指定的App
    String NODE_NAME_UNINSTALL_BEFORE_SILENT_INSTALL = "uninstallBeforeSilentInstall";

    //静默更新前要卸载的App的包名，支持多个，用逗号分割如com.example.app1,com.example.app2
    //配置此项目前需要配置好uninstallBeforeSilentInstall=true
    String NODE_NAME_UNINSTALL_PKG_NAME = "uninstallPkg";


    //更新提示
    String NODE_NAME_UPDATE_TIP = "updateTip";
}
