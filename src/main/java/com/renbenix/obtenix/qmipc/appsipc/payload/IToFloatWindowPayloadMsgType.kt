package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 发送给 float window 的 消息类型 基础类
 */
interface IToFloatWindowPayloadMsgType {

	/**
	 * Each value is the msgType string of a message sent to the float window.
	 */
	companion object {
		const val MSG_TYPE_FLOAT_WINDOW_SETTING_CONTROL = "floatwindowsettingcontrol"

		const val MSG_TYPE_FLOAT_WINDOW_QUERY_INFO = "floatwindowqueryinfo"
	}
}
