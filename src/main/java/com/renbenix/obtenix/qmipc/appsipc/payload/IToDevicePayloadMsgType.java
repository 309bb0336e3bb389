/*
 * Collects six message type strings; each value is the constant name after MSG_TYPE_, lowercased
 * with underscores dropped, so MSG_TYPE_DEVICE_PAGE_FRAGMENT holds devicepagefragment.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload;

public interface IToDevicePayloadMsgType {
    String MSG_TYPE_DEVICE_PAGE_FRAGMENT = "devicepagefragment";
    String MSG_TYPE_DEVICE_VOICE_ASSISTANT_STATUS_QUERY = "devicevoiceassistantstatusquery";
    String MSG_TYPE_DEVICE_VOICE_INTERACTION_EVENT = "devicevoiceinteractionevent";
    String MSG_TYPE_DEVICE_CONTROL_XJB_BASE_DEVICE = "devicecontrolxjbbasedevice";
    String MSG_TYPE_DEVICE_GLOBAL_RESOURCE_EVENT = "deviceglobalresourceevent";
    String MSG_TYPE_DEVICE_ASR_SEMANTIC_RESULT = "deviceasrsemanticresult";
}
