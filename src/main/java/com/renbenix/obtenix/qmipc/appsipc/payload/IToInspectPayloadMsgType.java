/*
 * Holds one message type string: the name after MSG_TYPE_, lowercased, underscores removed.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload;

public interface IToInspectPayloadMsgType {
    String MSG_TYPE_INSPECT_RECEIVE_INSPECT_INFO = "inspectreceiveinspectinfo";
}
