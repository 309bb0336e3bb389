package com.renbenix.obtenix.config;

/**
 * 业务模式配置
 */
public class BusinessModeSetting {
    /**
     * 政企用户业务模式
     */
    public static final int MODE_TO_B = 1;

    /**
     * C端用户业务模式
     */
    public static final int MODE_TO_C = 2;

}
