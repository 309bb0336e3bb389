/*
 * Adds, reads and deletes LocalChatHistory records through DBOperate, keeping each signed-in
 * identity's records in its own database file. The public ForUser methods turn userIdentity into a
 * file name ending in ".db" and pass it to private helpers, and each helper creates a new
 * DBOperate for its single call. A null record or null database name stops the call early: adds
 * return silently and deletes return false. The public addHistory takes a raw database name
 * instead of an identity.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

import android.content.Context
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.database.DBOperate

object ChatHistoryManager {

    /**
     * 获取聊天历史的记录。app不是指对方是一个人还是群，都是通过user+对方Identity来获得数据。
     * 如果是和群对话，则contactid传的是群的identity。
     * @param userIdentity 当前用户身份，用于区别是哪个账号的数据
     * @param contactid 是对话哪一个人的数据,也有可能是一个群
     */
    fun getHistoryByIdForUser(context: Context, userIdentity: String, contactid: String): List<LocalChatHistory?> {
        // Example: identity "u123" reads from "u123.db", so two accounts on one device never see
        // each other's records.
        val database = "$userIdentity.db"
        return getHistoryById(context, database, contactid)
    }

    /**
     * 获取聊天的历史记录。
     * @param database 数据库文件名
     * @param contactid 是对话哪一个人的数据,也有可能是一个群
     */
    private fun getHistoryById(context: Context?, database: String, contactid: String): List<LocalChatHistory?> {
        // No DBOperate is kept in this object; every call builds a fresh one.
        return DBOperate().getHistoryById(context, database, contactid)
    }

    /**
     * 往用户自己的聊天记录历史中添加一笔记录。
     *
     * @param userIdentity 用户自己的身份
     * @param videoHistory 历史记录
     */
    fun addHistoryForUser(context: Context, userIdentity: String, videoHistory: LocalChatHistory?) {
        // A null record returns before any file name is built, so nothing is written.
        if (videoHistory == null) return
        val database = "$userIdentity.db"
        addHistory(context, database, videoHistory)
    }

    /**
     * 新加入聊天记录历史记录。只要不为空的基本上就都加入到数据库中。
     */
    fun addHistory(context: Context, database: String?, videoHistory: LocalChatHistory?) {
        if (videoHistory == null) return
        // The name is nullable here because this method is public and may be called with a raw
        // name; a null name is ignored without logging.
        if (database == null) {
            return
        }
        DBOperate().addHistory(context, database, videoHistory)
    }

    /**
     * 删除某一条具体的记录
     *
     * @param contactid 是对话哪一个人的数据,也有可能是一个群
     * @param targetHistory 要删除的单条历史记录
     */
    fun deleteSingleHistoryForUser(
        context: Context, userIdentity: String, contactid: String,
        targetHistory: LocalChatHistory?
    ): Boolean {
        // A null target returns false without opening the database.
        if (targetHistory == null) {
            return false
        }
        return deleteSingleHistory(context, "$userIdentity.db", contactid, targetHistory)
    }

    /**
     * 删除全部对此人或者群的会话记录
     */
    fun deleteAllHistoryForUser(context: Context, userIdentity: String, contactid: String): Boolean {
        return deleteAllHistory(context, "$userIdentity.db", contactid)
    }

    /**
     * 删除这个用户或者群的某一条消息。
     *
     * @param contactid 是指和哪个用户或者群的消息。
     * @param targetHistory 要删除的那条消息历史。
     */
    private fun deleteSingleHistory(
        context: Context?, database: String?, contactid: String,
        targetHistory: LocalChatHistory?
    ): Boolean {
        // The parameters are nullable, so nulls are checked again here, although the public path
        // never passes a null.
        if (database == null || targetHistory == null) {
            return false
        }
        return DBOperate().deleteSingleHistory(context, database, contactid, targetHistory)
    }

    /**
     * 删除这个用户或者群的所有消息。
     *
     * @param database 文件名
     * @param contactid 是指和哪个用户或者群的消息。
     * @return 是否删除成功
     */
    private fun deleteAllHistory(context: Context?, database: String?, contactid: String): Boolean {
        if (database == null) {
            return false
        }
        // Returns DBOperate's result unchanged as the success flag.
        return DBOperate().deleteAllHistoryByContactId(context, database, contactid)
    }

    // |---------------------------------------------------------------|  
    // |	单例的初始化					                               |  
    // |---------------------------------------------------------------|  
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): ChatHistoryManager {
        // Returns the object itself, so Java callers using getInstance share the one Kotlin
        // singleton.
        return ChatHistoryManager
    }
}
