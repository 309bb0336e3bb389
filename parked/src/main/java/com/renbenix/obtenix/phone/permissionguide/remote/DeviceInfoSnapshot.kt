package com.renbenix.obtenix.phone.permissionguide.remote

import android.os.Build
import com.renbenix.obtenix.os.rom.QRomInfoManager

object DeviceInfoSnapshot {
    fun capture(): PermissionGuideDeviceInfo {
        // Absent strings become empty, and a non-positive API level is reported as null.
        return PermissionGuideDeviceInfo(
            brand = Build.BRAND.orEmpty(),
            manufacturer = Build.MANUFACTURER.orEmpty(),
            model = Build.MODEL.orEmpty(),
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            apiLevel = Build.VERSION.SDK_INT.takeIf { it > 0 },
            romVersion = QRomInfoManager.getRomVersion().orEmpty(),
        )
    }
}
