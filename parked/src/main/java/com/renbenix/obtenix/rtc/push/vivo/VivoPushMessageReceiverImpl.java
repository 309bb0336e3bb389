/*
 * Inherits all behaviour from vivo's OpenClientPushMessageReceiver and adds none.
 */
package com.renbenix.obtenix.rtc.push.vivo;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
}
