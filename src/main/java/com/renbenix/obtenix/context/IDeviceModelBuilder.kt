/*
 * Declares a source that supplies a DeviceModel on request.
 */
package com.renbenix.obtenix.context

import com.renbenix.obtenix.context.infotype.DeviceModel

interface IDeviceModelBuilder {
    fun getDeviceModel(): DeviceModel
}
