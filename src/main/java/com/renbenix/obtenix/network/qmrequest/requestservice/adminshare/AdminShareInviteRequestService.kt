/*
 * Sends the three shared-device admin invite requests as suspend calls, and each one follows the
 * same path. It checks its inputs locally, builds an ordered string parameter map, posts through
 * the two-way HTTPS helper inside the special retCode wrapper, and turns the retCode into a
 * status. If a check fails, it returns a failure status and sends nothing. Exceptions other than
 * cancellation become a null response, so the status mapper decides the failure. Cancellation is
 * rethrown so coroutine cancellation still reaches the caller. The methods share no state; each
 * call builds its own UrlBean and parameter map.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import kotlin.coroutines.cancellation.CancellationException

/**
 * 管理权分享邀请三步网络链路请求服务。
 *
 * 三个接口均复用 legacyplustwowayhttps 发包 +
 * [XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper] 特殊 retCode 分派。
 *
 * 三个接口职责边界：
 * - [requestAdminShareQrcodeContentGenerate] `/app/qrcode/contentgenerate`：母手机生成分享码/分享链接，
 *   只返回待扫码的 [AdminShareGeneratedInvite.content]。
 * - [requestAdminShareCodeParse] `/api/qmuser/codeassociation/codeparse`：子手机扫码后解析分享，
 *   返回 [AdminShareCodeParseResponse]。
 * - [requestAdminShareAddFriend] `/api/qmuser/userrelation/addfriend`：子手机侧 addFriend。
 */
class AdminShareInviteRequestService : BaseRequestService() {

    /**
     * 母手机生成分享码/分享二维码（`/app/qrcode/contentgenerate`）。
     *
     * 以 [userId]（本地 userId）与 [targetUserId] 调用；返回的 content 去除首尾空白后
     * 用于二维码渲染，为空时视为缺字段。
     */
    suspend fun requestAdminShareQrcodeContentGenerate(
        userId: Long,
        targetUserId: Long,
        state: String? = null
    ): AdminShareInviteResult<AdminShareGeneratedInvite> {
        // The userId check runs first, so if both ids are zero or negative the result is
        // NOT_LOGGED_IN rather than MISSING_DEVICE_USER_ID.
        if (userId <= 0L) return AdminShareInviteResult.failure(AdminShareInviteStatus.NOT_LOGGED_IN)
        if (targetUserId <= 0L) return AdminShareInviteResult.failure(AdminShareInviteStatus.MISSING_DEVICE_USER_ID)

        // The same path string is used for the request context and for the post, so the two stay
        // tied to one endpoint.
        val path = "/web/app/legacyplustwowayhttps/app/qrcode/contentgenerate"
        val defaultUrlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val paramMap = buildQrcodeContentGenerateParamMap(userId, targetUserId, state)

        // A thrown exception other than cancellation, including one from the retCode wrapper,
        // becomes a null response here. The mapper then picks the failure status from a null retCode.
        val response = runCatching {
            XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(defaultUrlBean) {
                Qm2HttpsRequestUtil.doPostWithQm2Https<AdminShareQrcodeContentGenerateResponse>(
                    path,
                    AdminShareQrcodeContentGenerateResponse::class.java,
                    defaultUrlBean,
                    paramMap
                )
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // A null response, whether from a caught exception or a missing body, passes a null
        // retCode to the mapper.
        val status = AdminShareInviteStatusMapper.fromRetCode(response?.retCode)
        // Any non-success status returns at once, so the response data is only read after the
        // retCode has passed.
        if (status != AdminShareInviteStatus.SUCCESS) {
            return AdminShareInviteResult.failure(status)
        }
        val data = response?.data
        // Trimming means the stored content is the trimmed text, for example "  abc\n" becomes
        // "abc"; whitespace-only content trims to empty and counts as a missing field.
        val content = data?.content?.trim()
        return if (data == null || content.isNullOrEmpty()) {
            AdminShareInviteResult.failure(AdminShareInviteStatus.RESPONSE_MISSING_FIELD)
        } else {
            // targetUserId is copied from the argument, not read from the response, while
            // validTime comes from the server data as it is.
            AdminShareInviteResult.success(
                AdminShareGeneratedInvite(
                    content = content,
                    validTime = data.validTime,
                    targetUserId = targetUserId
                )
            )
        }
    }

    /**
     * 子手机扫码后解析分享二维码内容（`/api/qmuser/codeassociation/codeparse`）。
     *
     * 客户端零解析：直接把 QR 原文 [code] 透传给后端解析，
     * 不假设其格式、不做字段提取。`resultType` 固定为 `shareddevice.add`。
     * 返回结果中 userId 无效时视为缺字段。
     */
    suspend fun requestAdminShareCodeParse(
        code: String,
        userId: Long = 0L
    ): AdminShareInviteResult<AdminShareCodeParseResponse> {
        // A blank code, such as "   ", fails as invalid QR content before any request, whereas
        // non-blank text is sent without trimming.
        if (code.isBlank()) return AdminShareInviteResult.failure(AdminShareInviteStatus.INVALID_QR_CONTENT)

        val path = "/web/api/qmuser/codeassociation/codeparse"
        val defaultUrlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val paramMap = buildCodeParseParamMap(code, userId)

        val response = runCatching {
            XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(defaultUrlBean) {
                Qm2HttpsRequestUtil.doPostWithQm2Https<AdminShareCodeParseResponse>(
                    path,
                    AdminShareCodeParseResponse::class.java,
                    defaultUrlBean,
                    paramMap
                )
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // Same retCode mapping as the generate call, so the two calls give the same failure
        // statuses for the same server errors.
        val status = AdminShareInviteStatusMapper.fromRetCode(response?.retCode)
        if (status != AdminShareInviteStatus.SUCCESS) {
            return AdminShareInviteResult.failure(status)
        }
        val data = response?.data
        // A success retCode alone is not enough; data must be present with a positive userId, or
        // the call fails as a missing field.
        return if (data == null || data.userId <= 0L) {
            AdminShareInviteResult.failure(AdminShareInviteStatus.RESPONSE_MISSING_FIELD)
        } else {
            AdminShareInviteResult.success(data)
        }
    }

    /**
     * 子手机侧添加母手机主账户为好友（`/api/qmuser/userrelation/addfriend`）。
     *
     * addMethod 固定为 `adminshare`；母手机主账户 ID、secret 均从 codeparse 得到。
     */
    suspend fun requestAdminShareAddFriend(
        friendId: Long,
        secret: String,
        userId: Long = 0L
    ): AdminShareInviteResult<AdminShareAddFriendResponse> {
        // Bad arguments get the same status as incomplete server data, so a caller that passes
        // through codeparse results sees one failure kind for both.
        if (friendId <= 0L || secret.isBlank()) {
            return AdminShareInviteResult.failure(AdminShareInviteStatus.RESPONSE_MISSING_FIELD)
        }

        val path = "/web/api/qmuser/userrelation/addfriend"
        val defaultUrlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val paramMap = buildAddFriendParamMap(friendId, secret, userId)

        val response = runCatching {
            XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(defaultUrlBean) {
                Qm2HttpsRequestUtil.doPostWithQm2Https<AdminShareAddFriendResponse>(
                    path,
                    AdminShareAddFriendResponse::class.java,
                    defaultUrlBean,
                    paramMap
                )
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // Only the retCode decides the outcome here, so a response with no data still succeeds
        // when the retCode maps to success.
        val status = AdminShareInviteStatusMapper.fromRetCode(response?.retCode)
        return if (status == AdminShareInviteStatus.SUCCESS) {
            // addfriend 仅校验 retCode，成功时不使用返回的 data。
            AdminShareInviteResult.success(AdminShareAddFriendResponse())
        } else {
            AdminShareInviteResult.failure(status)
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the parameters go out as userId, targetUserId, type,
     * then state if present. A null, empty or blank state, such as " ", is left out entirely
     * rather than sent as an empty value.
     */
    fun buildQrcodeContentGenerateParamMap(
        userId: Long,
        targetUserId: Long,
        state: String? = null
    ): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["userId"] = userId.toString()
        map["targetUserId"] = targetUserId.toString()
        map["type"] = SHARED_DEVICE_ADMIN_TYPE
        if (!state.isNullOrBlank()) {
            map["state"] = state
        }
        return map
    }

    /**
     * Builds exactly two entries: the raw code as given, and the fixed resultType.
     */
    fun buildCodeParseParamMap(
        code: String,
        userId: Long = 0L
    ): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["code"] = code
        map["resultType"] = CODE_PARSE_RESULT_TYPE_SHARED_DEVICE_ADD
        return map
    }

    /**
     * Entries are added in the order friendId, addMethod, secret; the secret is placed as given,
     * without trimming.
     */
    fun buildAddFriendParamMap(
        friendId: Long,
        secret: String,
        userId: Long = 0L
    ): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        map["friendId"] = friendId.toString()
        map["addMethod"] = ADD_METHOD_ADMIN_SHARE
        map["secret"] = secret
        return map
    }

    /**
     * The type value is private, while the resultType and addMethod constants are public and can
     * be referenced outside this class.
     */
    companion object {
        /** 设备管理权分享 type 固定值。 */
        private const val SHARED_DEVICE_ADMIN_TYPE = "sharedevice.admin"

        const val CODE_PARSE_RESULT_TYPE_SHARED_DEVICE_ADD = "shareddevice.add"
        const val ADD_METHOD_ADMIN_SHARE = "adminshare"
    }
}
