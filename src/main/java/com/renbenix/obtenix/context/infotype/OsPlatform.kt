/*
 * Lists supported operating systems, each mapped to a lowercase string value.
 */
package com.renbenix.obtenix.context.infotype

// 操作系统平台 枚举类型
enum class OsPlatform(val value: String) {
    OS_PLATFORM_ANDROID("android"),
    OS_PLATFORM_IOS("ios"),
    OS_PLATFORM_WINDOWS("windows");
}
