/*
 * Turns a relative image path into a full URL, using the image server address from
 * ServerAddressStorage.
 */
package com.renbenix.obtenix.network.util

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.common.network.http.HttpUtil

/**
 * 拼装所需服务实际可用的url
 */
class ServerUrlHelper {

    /**
     * 监测一个资源地址类图片的rul地址，只有完整的http开头，才正常返回，否则
     * 前面加上配置中的图片服务http前缀，拼凑出一个完整url
     */
    fun getFullImageResourceUrlWrapper(imageUrlIn: String?): String? {
        if (null != imageUrlIn && !HttpUtil.isHttpProtocolPrefix(imageUrlIn)) {
            // No separator is added, so the stored prefix and the path must join correctly as they
            // are.
            return ServerAddressStorage.getImageServerUrl() + imageUrlIn
        }
        return imageUrlIn
    }
}
