/*
 * Creates camera loaders for two kinds of preview surface: a TextureView gives a
 * CameraLoaderByCamera1, and a PreviewView with a LifecycleOwner gives a CameraLoader. Both
 * methods resolve the config the same way. An explicit customConfig wins; otherwise the shared
 * defaultCameraCustomConfig is used, and that default may itself be null.
 */
package com.renbenix.obtenix.ui.fragment.camera

import android.view.TextureView
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

object CameraLoaderFactory {
    /**
     * Only isMirrorEnabled must be implemented; every other flag defaults to false.
     */
    interface ICameraLoaderCustomConfig {
        /**
         * 是否需要镜像
         */
        fun isMirrorEnabled(): Boolean

        /**
         * 是否启用人脸检测
         */
        fun isFaceDetectionEnabled(): Boolean {
            return false
        }

        /**
         * 是否只需要后置摄像头
         */
        fun isRequireBackCamera(): Boolean {
            return false
        }

        /**
         * 是否只需要前置摄像头
         */
        fun isRequireFrontCamera(): Boolean {
            return false
        }

        /**
         * 是否需要单色效果
         */
        fun isRequireEffectMono(): Boolean {
            return false
        }
    }

    /**
     * This default is read when each loader is created, so replacing it later does not change
     * loaders that were already built.
     */
    var defaultCameraCustomConfig: ICameraLoaderCustomConfig? = null

    fun createCameraLoader(
        textureView: TextureView,
        customConfig: ICameraLoaderCustomConfig? = null
    ): CameraLoaderByCamera1 {
        return CameraLoaderByCamera1(textureView).apply {
            this.cameraLoaderCustomConfig =
                customConfig ?: defaultCameraCustomConfig
        }
    }

    fun createCameraLoader(
        previewView: PreviewView,
        lifecycleOwner: LifecycleOwner,
        customConfig: ICameraLoaderCustomConfig? = null
    ): CameraLoader {
        return CameraLoader(
            previewView,
            lifecycleOwner,
            customConfig ?: defaultCameraCustomConfig
        )
    }


    /**
     * Returns the object itself so that Java callers can keep calling getInstance().
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CameraLoaderFactory {
        return this
    }

}
