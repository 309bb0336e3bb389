/*
 * Holds one ICE server entry, made of a uri, credentials and an optional flag, with constructors
 * that set any missing parts to null.
 */
package com.renbenix.obtenix.kmp.common.api.bean

class IceServer(
    @JvmField var uri: String?,
    @JvmField var username: String?,
    @JvmField var password: String?,
    var flag: String?
) {

    constructor(uri: String?, username: String?, password: String?) : this(uri, username, password, null)

    constructor() : this(null, null, null, null)

    companion object{
        const val FLAG_CALLER_PROBE_SELECTED = "caller_probe_selected"
        const val FLAG_NO_PING_PRE_POSITION = "pre"
        const val FLAG_NO_PING_POST_POSITION = "post"
    }
    /**
     * Builds a new instance with the same four values, so later changes to the copy's fields leave
     * this one unchanged.
     */
    fun cloneAsCopy(): IceServer {
        return IceServer(uri,username,password,flag)
    }
}
