package com.renbenix.obtenix.rtc.callmotioncontrol

/**
 * 手势的拦截器
 */
abstract class CallGestureInterceptor {
    /***
     * 如果主动消费了手势事件就返回true，并最终事件不要继续向下传递，否则照常传递
     */
    abstract fun intercept(): Boolean
}
