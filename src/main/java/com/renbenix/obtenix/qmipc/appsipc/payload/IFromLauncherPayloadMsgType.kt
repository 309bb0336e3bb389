/*
 * Holds the single msgType string for events received from the launcher.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 接收Launcher的 消息类型 基础类
 */
interface IFromLauncherPayloadMsgType {

	companion object {
		const val MSG_TYPE_FROM_LAUNCHER_EVENT = "fromlauncherevent"
	}

}
