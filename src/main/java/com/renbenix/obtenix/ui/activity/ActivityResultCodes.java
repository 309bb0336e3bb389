/*
 * Integer codes for activity results, gathered as constants so each kind of request has its own
 * value.
 */
package com.renbenix.obtenix.ui.activity;

public class ActivityResultCodes {
    /**
     * The base is 10000, and every other code here lies between 1001 and 1010, well below it, so
     * none of them equals the base.
     */
    public static final int RESULT_CODE_EXTERNAL_BASE = 10000;

    /** 录屏 申请 */
    public static final int RESULT_CODE_MEDIA_PROJECTION_REQ = 1001;
    /** 从本地图册获取 */
    public static final int RESULT_CODE_PIC_FROM_LOCAL_PHOTO = 1002;
	/** 从摄像头获取 */
    public static final int RESULT_CODE_PIC_FROM_CAMERA = 1003;
    /** 获取图片后剪裁 */
    public static final int RESULT_CODE_PIC_FROM_PHOTO_AFTER_CROP = 1004;
    /** WebView Choose File ResultCode */
    public static final int RESULT_CODE_WEBVIEW_FILECHOOSER_RESULTCODE = 1005;
    /** 卸载apk */
    public static final int RESULT_CODE_SYSTEM_INTENT_UNINSTALL_APP = 1006;
    /** 权限申请 */
    public static final int RESULT_CODE_OVERLAY_WRITE_SETTING_PERMISSION_REQ = 1010;
}
