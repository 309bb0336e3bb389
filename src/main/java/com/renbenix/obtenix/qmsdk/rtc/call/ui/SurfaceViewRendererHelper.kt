/*
 * Initialises WebRTC SurfaceViewRenderer views on a shared EGL context for a call screen. When
 * useSeparatePipRenderAndFullScreenRenderInit is true, the pip, fullscreen and bottom-small entry
 * points do the work and initCallRender only logs. When it is false, the reverse holds. Every
 * working path ends in initRenderProcedure, which logs failures rather than throwing them.
 */
package com.renbenix.obtenix.qmsdk.rtc.call.ui

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.obtenix.qmsdk.SdkContext

import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink

class SurfaceViewRendererHelper {
    companion object {
        /**
         * This global switch is read on each init call, so changing it mid-setup changes which
         * entry points act.
         */
        @Volatile
        var useSeparatePipRenderAndFullScreenRenderInit = true

        /**
         * Only the fullscreen path reads this flag; true turns off hardware scaling and
         * media-overlay Z order for that view.
         */
        @Volatile
        var useHardwareScalerForPipRenderOnlyAsDemo = false
    }

    fun createRootElgBase(): EglBase {
        // The !! turns a null result into an exception here rather than later.
        val rootEglBase = EglBase.create()!!
        return rootEglBase
    }

    fun initCallRender(
        rootEglBase: EglBase?,
        renderer: VideoSink?,
    ) {
        if (Companion.useSeparatePipRenderAndFullScreenRenderInit) {
            LoggerContext.logger?.info("useSeparatePipRenderAndFullScreenRenderInit enabled, skip legacy")
        } else {
            LoggerContext.logger?.info("initCallRender")
            initRenderProcedure(rootEglBase, renderer, false)
        }
    }

    fun initPipRender(
        rootEglBase: EglBase?,
        renderer: VideoSink?,
    ) {
        if (Companion.useSeparatePipRenderAndFullScreenRenderInit) {
            LoggerContext.logger?.info("initPipRender")
            initRenderProcedure(rootEglBase, renderer, false)
        } else {
            LoggerContext.logger?.info("useSeparatePipRenderAndFullScreenRenderInit disabled, skip initPipRender separate init")
        }
    }

    fun initFullscreenRender(
        rootEglBase: EglBase?,
        renderer: VideoSink?,
    ) {
        if (Companion.useSeparatePipRenderAndFullScreenRenderInit) {
            LoggerContext.logger?.info("initFullscreenRender")
            // The flag is passed as disableHardwareScaler, so true means the scaler is off.
            initRenderProcedure(rootEglBase, renderer, Companion.useHardwareScalerForPipRenderOnlyAsDemo)
        } else {
            LoggerContext.logger?.info("useSeparatePipRenderAndFullScreenRenderInit disabled, skip initFullscreenRender separate init")
        }
    }

    fun initBottomSmallRender(
        rootEglBase: EglBase?,
        renderer: VideoSink?,
    ) {
        if (Companion.useSeparatePipRenderAndFullScreenRenderInit) {
            LoggerContext.logger?.info("initBottomSmallRender")
            initRenderProcedure(rootEglBase, renderer, false)
        } else {
            LoggerContext.logger?.info("useSeparatePipRenderAndFullScreenRenderInit disabled, skip initBottomSmallRender separate init")
        }
    }

    private fun initRenderProcedure(
        rootEglBase: EglBase?,
        renderer: VideoSink?,
        disableHardwareScaler: Boolean,
    ) {
        try {
            if (rootEglBase == null) {
                logger.error("rootEglBase is null")
                return
            }

            @Suppress("UnnecessaryVariable")
            val render = renderer

            // Any other VideoSink, including null, is logged and left untouched, because only a
            // SurfaceViewRenderer has init.
            if (render !is SurfaceViewRenderer) {
                logger.error("not SurfaceViewRenderer object:$render")
                return
            }

            // Sharing rootEglBase's context lets these views draw frames from the same EGL
            // context; null registers no renderer event callbacks.
            render.init(rootEglBase.eglBaseContext, null)

            // Scaler and Z order always change together: both are on by default and both are off
            // when disabled.
            if (disableHardwareScaler) {
                render.setEnableHardwareScaler(false)
                render.setZOrderMediaOverlay(false)
            } else {
                render.setEnableHardwareScaler(true)
                render.setZOrderMediaOverlay(true)
            }
        } catch (e: Exception) {
            logger.error("ex:" + e.stackTraceToString())
        }
    }

    private val logger: ILogger
        get() = SdkContext.getLogger()
}
