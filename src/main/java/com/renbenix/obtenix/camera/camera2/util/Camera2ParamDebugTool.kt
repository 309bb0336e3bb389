package com.renbenix.obtenix.camera.camera2.util

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

import com.renbenix.obtenix.log.Logger

/**
 * Logs, for each camera id the CameraManager reports, the whole characteristics object and then
 * each key with a readable value from KeyValueConvertor.getValueName, tagged with tip. Any
 * exception stops the scan of the remaining cameras and is only logged, so it never reaches the
 * caller.
 */
object Camera2ParamDebugTool {

    fun checkCamera2Abilities(context: Context, tip: String) {
        Logger.info("checkCamera2Abilities")

        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraCount = manager.getCameraIdList()

            for (id in cameraCount) {
                val characteristics = manager.getCameraCharacteristics(id)

                Logger.info("$id,$tip:$characteristics")

                val str = StringBuilder()
                val keys = characteristics.keys
                for (key in keys) {
                    val value = KeyValueConvertor.getValueName(key, characteristics.get(key))
                    // Entries are appended with no separator, so all keys of one camera run
                    // together in a single log line.
                    str.append(key.name).append(": ").append(value)
                }

                Logger.info("$tip cameraCharacteristics:$str")
            }
        } catch (e: Exception) {
            Logger.error("ex:"+e.message)
            e.printStackTrace()
        }
    }
}
