/*
 * Decides whether user features apply by comparing dotted platform versions with fixed minimums.
 * When a phone has no platform version, it falls back to comparing the date number parsed from its
 * client version against ClientVersionParser's threshold.
 */
package com.renbenix.obtenix.userinfo;

import org.apache.commons.lang3.StringUtils;

public class UserDisplayConditionChecker {

    public boolean isDeviceSupportUserRemoteControl(String devicePlatformVersion){
        return isVersionGreaterEqualThan(devicePlatformVersion, 3, 6, 1);
    }

    public boolean isPhoneVersionSupportMgmtPermission(String phonePlatformVersion, String phoneClientVersion) {
        if (StringUtils.isNotBlank(phonePlatformVersion)) {
            return isVersionGreaterEqualThan(phonePlatformVersion, 3, 6, 2);
        }
        // Reached only when the platform version is blank. An empty or unparsable client version
        // yields date number 0, which is below the threshold, so the result is false.
        return isClientVersionAfterDate(phoneClientVersion, ClientVersionParser.CLIENT_VERSION_3_6_2_DATE_NUM_THRESH);
    }

    public boolean isVersionGreaterEqualThan(String version, int major, int minor, int patch){
        if (StringUtils.isBlank(version)){
            return false;
        }
        // Compares the first three dot-separated parts as integers, major first. "3.7.0" passes a
        // 3.6.2 check at the minor part, while "3.6.1" fails it at the patch part. Any extra parts
        // are ignored, and a non-numeric part makes Integer.parseInt throw NumberFormatException.
        String[] versionNumArray = version.split("\\.");
        if (versionNumArray.length < 3){
            return false;
        }
        if (Integer.parseInt(versionNumArray[0]) > major){
            return true;
        } else if (Integer.parseInt(versionNumArray[0]) < major){
            return false;
        }
        // major equals
        if (Integer.parseInt(versionNumArray[1]) > minor){
            return true;
        } else if (Integer.parseInt(versionNumArray[1]) < minor){
            return false;
        }
        //major,minor equals
        if (Integer.parseInt(versionNumArray[2]) >= patch){
            return true;
        } else {
            return false;
        }
    }

    public boolean isClientVersionAfterDate(String clientVersion, long dateNumThresh) {
        ClientVersionParser clientVersionParser = new ClientVersionParser().parse(clientVersion);
        // The threshold is inclusive: a date number equal to it counts as after the date.
        return clientVersionParser.getDateNum() >= dateNumThresh;
    }
}
