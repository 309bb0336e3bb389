/*
 * Checks a serial number's first eight characters; null or shorter input fails.
 */
package com.renbenix.obtenix.deviceserial

class DeviceSerialChecker() {

    /**
     * 检查SN的一部分（前八位）是否满足预设的规范（一个字母和七个数字或者八个数字）
     */
    fun checkSnIdentityPartFormat(sn: String?):Boolean {
        if (sn == null || sn.length < 8) {
            return false
        }

        val serialLengthFirst8:String = sn.substring(0, 8)
        // 8位数字或者第一位是字母，剩余七位是数字
        val rgexPattern = "^[a-zA-Z]\\d{7}|\\d{8}$" //默认要求大小写均可
        // matches must cover all eight characters: A1234567 and 12345678 pass, AB123456 fails.
        return serialLengthFirst8.matches(rgexPattern.toRegex())
    }
}
