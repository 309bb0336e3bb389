/*
 * Holds msgType strings received from the float window: a click event, plus replies to
 * setting-control and query-info requests.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 接收float window 的 消息类型 基础类
 */
interface IFromFloatWindowPayloadMsgType {

	companion object {
		const val MSG_TYPE_FLOAT_WINDOW_CLICKED = "floatwindowclicked"

		const val MSG_TYPE_FLOAT_WINDOW_SETTING_CONTROL_REPLY = "floatwindowsettingcontrolreply"

		const val MSG_TYPE_FLOAT_WINDOW_QUERY_INFO_REPLY = "floatwindowqueryinforeply"
	}

}
