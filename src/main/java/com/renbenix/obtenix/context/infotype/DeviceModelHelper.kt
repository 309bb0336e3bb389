/*
 * Answers model-family questions by reading AppInfoContext.deviceModel on every call and testing
 * its value against a DeviceModel prefix constant. Nothing is cached, so each result reflects the
 * context's model at that moment.
 */
package com.renbenix.obtenix.context.infotype

import com.renbenix.obtenix.context.AppInfoContext

object DeviceModelHelper {

 /**
  * Returns true for values such as "Q3_53_2006" or "Q3_43"; "Q3_97_2103" gives false.
  */
 fun isDeviceModelQ3HL92OrHL53(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_43_PREFIX)
          || deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_53_PREFIX)
 }


 fun isDeviceModelQ3J97(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_97_PREFIX)
 }

 fun isDeviceModelQ3Y50(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_50_PREFIX)
 }

 /**
  * The prefix ends in an underscore, so the bare value "Q3_62A" returns false while "Q3_62A_x"
  * returns true.
  */
 fun isDeviceModelQ3T62A(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_62A_PREFIX)
 }

 fun isDeviceModelQ3C55A(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_55A_PREFIX)
 }

 fun isDeviceModelQ3C62A(): Boolean {
  val deviceModel: DeviceModel = AppInfoContext.deviceModel
  return deviceModel.value.startsWith(DeviceModel.XJB_DEVICE_Q3_C62A_PREFIX)
 }

}
