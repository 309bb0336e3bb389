/*
 * Answers feature and media-sending questions for the phone UI. Most answers read AppConfig and
 * fall back to a fixed value whenever the configured number is zero or negative.
 */
package com.renbenix.obtenix.phone.config

import com.renbenix.obtenix.config.DefaultCompileOemInfoChecker
import com.renbenix.obtenix.config.PhoneSendPictureConfig
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.userrelation.ContactListManager

object SettingQueryHelper {

    fun isShowCustomService(): Boolean {

        // Customer service is shown unless the OEM build check reports the
        // nocustomerserviceforphone function.
        val nocustomerservice = DefaultCompileOemInfoChecker.judgeFunction("nocustomerserviceforphone")
        return !nocustomerservice
    }


    @JvmStatic
    val isExperienceXjbHidden: Boolean
        get() {
            // True as soon as the cloned two-way friend list has one entry; an empty list gives
            // false.
            return ContactListManager.doubleWayFriendListClone.size > 0
        }

    fun getSendVideoSizeLimit(): Int {
        val appConfigParamVal = AppConfig.phoneSendVideoSizeLimit
        // A configured 0 or -1 yields 200, while 50 is returned unchanged; the same rule with 120
        // and 20 applies below.
        return if(appConfigParamVal > 0) appConfigParamVal else 200
    }


    fun getSendVideoDurationLimit(): Int{
        val appConfigParamVal = AppConfig.phoneSendVideoDurationLimit
        return if(appConfigParamVal > 0) appConfigParamVal else 120
    }




    fun getSendPictureSizeLimit(): Int {
        val appConfigParamVal = AppConfig.phoneSendPictureSizeLimit
        return if(appConfigParamVal > 0) appConfigParamVal else 20
    }

    /**
     * Width and height fall back independently: a config of width 0 and height 720 gives 1920 by
     * 720.
     */
    fun getSendPictureConfig(): PhoneSendPictureConfig {
        val pictureSizeLimit = getSendPictureSizeLimit()
        val maxWidth = AppConfig.phoneSendPictureMaxWidth.let {
            if(it > 0) it else 1920
        }
        val maxHeight = AppConfig.phoneSendPictureMaxHeight.let {
            if(it > 0) it else 1080
        }
        return PhoneSendPictureConfig(
            sizeLimitMB = pictureSizeLimit,
            maxWidth = maxWidth,
            maxHeight = maxHeight
        )
    }

}
