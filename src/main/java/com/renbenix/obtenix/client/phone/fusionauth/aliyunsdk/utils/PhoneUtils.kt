package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils

import android.content.Context

object PhoneUtils {
    /**
     * The package name the fusion auth token is asked for.
     */
    @JvmStatic
    fun getPackageName(context: Context): String {
        return context.packageName
    }
}
