/*
 * Holds msgType strings sent to the launcher: ASR semantic results, box app permission grants and
 * remote APK box app registration.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 发送给 Launcher 的 消息类型 基础类
 */
interface IToLauncherPayloadMsgType {

	companion object {
		const val MSG_TYPE_LAUNCHER_ASR_SEMANTIC_RESULT = "launcherasrsemanticresult"

		const val MSG_TYPE_LAUNCHER_GRANT_BOX_APP_PERMISSION = "launchergrantboxapppermission"

		const val MSG_TYPE_LAUNCHER_REGISTER_REMOTE_APK_BOX_APP = "launcherregisterremoteapkboxapp"
	}

}
