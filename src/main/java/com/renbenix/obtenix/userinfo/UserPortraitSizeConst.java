/*
 * Holds a 512 by 512 portrait size as two int constants.
 */
package com.renbenix.obtenix.userinfo;

/**
 * 用户头像相关配置
 */
public class UserPortraitSizeConst {

    //服务器头像默认尺寸
    public static final int PORTRAIT_WIDTH = 512;
    public static final int PORTRAIT_HEIGHT = 512;
}
