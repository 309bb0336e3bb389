/*
 * Serializable peer record whose IPeerInfo properties are aliases over its own fields rather than
 * separate storage. Setting peerToken changes topic, and reading uid returns what peerId last
 * stored.
 */
package com.renbenix.obtenix.kmp.common.rtc.bean

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import kotlinx.serialization.Serializable

@Serializable
class Attendant() : IPeerInfo {
    var uid: Long = 0
    var topic: String? = null
    var name: String? = null
    var flag: String? = null
    override var msgServer: String? = null

    /**
     * Leaves name and msgServer at null.
     */
    constructor(uid: Long, topic: String?, flag: String?) : this() {
        this.uid = uid
        this.topic = topic
        this.flag = flag
    }

    /**
     * Each override reads and writes a backing field, uid here.
     */
    override var peerId: Long
        get() = uid
        set(value) {
            uid = value
        }
    override var peerToken: String?
        get() = topic
        set(value) {
            topic = value
        }
    override var peerName: String?
        get() = name
        set(value) {
            name = value
        }
}
