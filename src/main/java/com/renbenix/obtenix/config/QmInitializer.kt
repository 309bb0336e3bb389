package com.renbenix.obtenix.config

/**
 * 初始化器标记接口.
 */
interface QmInitializer
