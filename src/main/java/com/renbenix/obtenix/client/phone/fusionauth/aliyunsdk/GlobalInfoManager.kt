/*
 * Holds the auth token and credential in memory for the whole process, and keeps a user-info
 * string in private SharedPreferences. context must be assigned before either user-info method
 * runs, because both read preferences through it.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk

import android.content.Context

object GlobalInfoManager {
    lateinit var context: Context
    var token: String? = null
    /** The credential (or mask token) of the last verify success, stored before it is verified. */
    var credentail: String? = null

    fun getUserInfo(): String {
        val sharedPreferences = context.getSharedPreferences("ali.user_info", Context.MODE_PRIVATE)
        // An absent key returns the empty default.
        return sharedPreferences.getString("ali.username", "")!!
    }

    fun setUserInfo(userInfo: String?) {
        val sharedPreferences = context.getSharedPreferences("ali.user_info", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("ali.username", userInfo)
        editor.apply()
    }

    val instance: GlobalInfoManager
        @JvmStatic
        @Deprecated("请使用kotlin的单例访问，这是老的java方法")
        get() = GlobalInfoManager
}
