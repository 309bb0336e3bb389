/*
 * Reads the running device's build fields and ROM version into one device info record, turning
 * each null string into an empty string.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import android.os.Build
import com.renbenix.obtenix.os.rom.QRomInfoManager

object DeviceInfoSnapshot {
    /**
     * An SDK level of zero or less is stored as null rather than as the number.
     */
    fun capture(): PermissionGuideDeviceInfo {
        return PermissionGuideDeviceInfo(
            buildBrand = Build.BRAND.orEmpty(),
            buildManufacturer = Build.MANUFACTURER.orEmpty(),
            buildModel = Build.MODEL.orEmpty(),
            androidRelease = Build.VERSION.RELEASE.orEmpty(),
            androidSdk = Build.VERSION.SDK_INT.takeIf { it > 0 },
            romVersion = QRomInfoManager.romVersion.orEmpty(),
        )
    }
}
