package com.renbenix.obtenix.phone.ui.fragment;

/**
 * Distinct int codes 0x01 to 0x06 naming bottom-menu actions; they are bare constants, so any code
 * that switches on them must use these exact numbers.
 */
public class SubFragmentBottomMenuAction {

    //导出&历史
    public final static int TYPE_ACTION_HISTORY = 0x01;
    //视频
    public final static int TYPE_ACTION_VIDEO_CALL = 0x02;
    //音频
    public final static int TYPE_ACTION_AUDIO_CALL = 0x03;
    // 自动接听
    public final static int TYPE_ACTION_SWITCH_AUTOANSWER = 0x04;
    // 一键呼叫
    public final static int TYPE_ACTION_ONEKEY_CALL = 0x05;
    //删除
    public final static int TYPE_ACTION_DELETE = 0x06;

}
