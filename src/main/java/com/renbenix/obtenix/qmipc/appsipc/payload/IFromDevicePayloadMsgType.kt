/*
 * Holds msgType string constants for messages received from the device side, declared in a
 * companion object.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 接收Device的 消息类型 基础类
 */
interface IFromDevicePayloadMsgType {

	companion object {
		const val MSG_TYPE_FROM_DEVICE_EVENT = "fromdeviceevent"

		const val MSG_TYPE_DEVICE_XJB_BASE_DEVICE_EVENT = "devicexjbbasedeviceevent"
	}

}
