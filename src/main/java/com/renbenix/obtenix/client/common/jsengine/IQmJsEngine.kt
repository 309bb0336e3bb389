package com.renbenix.obtenix.client.common.jsengine

/**
 * JS脚本执行引擎
 */
interface IQmJsEngine
