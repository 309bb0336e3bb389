/*
 * Holds msgType strings received from the inspect side. They cover entering and exiting, querying
 * info, setting config, resetting parameters and an automatic procedure.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 接收Inspect的 消息类型 基础类
 */
interface IFromInspectPayloadMsgType {

	companion object {
		const val MSG_TYPE_INSPECT_ENTERED = "inspectentered"

		const val MSG_TYPE_INSPECT_EXIT = "inspectexit"

		const val MSG_TYPE_INSPECT_QUERY_INSPECT_INFO = "inspectqueryinspectinfo"

		const val MSG_TYPE_INSPECT_SET_INSPECT_CONFIG = "inspectsetinspectconfig"

		const val MSG_TYPE_INSPECT_RESET_PARAM = "inspectresetparam"

		const val MSG_TYPE_INSPECT_AUTO_PROCEDURE = "inspectautoprocedure"
	}

}
