/*
 * Gives app code its own name for the SDK's angle-adjust callback type.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol;

import com.obtenix.qmsdk.apprtc.CallUtils;

public interface ICallMotionControlMethod extends CallUtils.AdjAngCmd {

}
