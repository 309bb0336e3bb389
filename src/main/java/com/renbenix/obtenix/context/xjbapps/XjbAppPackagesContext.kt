/*
 * Holds the package names of three related apps as mutable settings, each starting from a private
 * default and replaceable at runtime.
 */
package com.renbenix.obtenix.context.xjbapps

/**统一管理所有app包名（公有包名），
 * 其中包含多个的依赖项目的包名，但包名作用域均为公有包名，并非私有包名！
 */
object XjbAppPackagesContext {


    //fuse项目包名
    private const val DEFAULT_XJB_LAUNCHER_PKG_NAME = "com.renbenix.desktop.fusexjb"

    //机型项目包名
    private const val DEFAULT_XJB_DEVICE_PKG_NAME = "com.renbenix.changjingmao.home"

    //工厂机型包名
    private const val DEFAULT_XJB_FACTORY_PKG_NAME = "com.renbenix.obtenix.factory"


    /**
     * Java sees this name through static getter and setter methods, the device name as a plain
     * static field, and the factory name only through INSTANCE.
     */
    @JvmStatic
    var xjbLauncherAppPkgName: String = DEFAULT_XJB_LAUNCHER_PKG_NAME

    @JvmField
    var xjbDeviceAppPkgName: String = DEFAULT_XJB_DEVICE_PKG_NAME

    var xjbFactoryAppPkgName: String = DEFAULT_XJB_FACTORY_PKG_NAME


}
