/*
 * Persists one AuthSessionSnapshot: save and clear return a Boolean, and read may return null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

/**
 * 登录会话快照持久化层。
 */
interface AuthSessionSnapshotStorage {
    fun save(snapshot: AuthSessionSnapshot): Boolean
    fun read(): AuthSessionSnapshot?
    fun clear(): Boolean
}
