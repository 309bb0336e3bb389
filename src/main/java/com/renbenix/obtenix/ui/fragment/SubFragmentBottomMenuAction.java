/*
 * Int codes for sub-fragment bottom menu actions, numbered 1 to 6 with no repeats, so each code
 * maps to exactly one action.
 */
package com.renbenix.obtenix.ui.fragment;

/**
 * SubFragment Bottom Menu Action
 */
public class SubFragmentBottomMenuAction {

    public static final int TYPE_ACTION_HISTORY = 1;
    public static final int TYPE_ACTION_VIDEO_CALL = 2;
    public static final int TYPE_ACTION_AUDIO_CALL = 3;
    public static final int TYPE_ACTION_SWITCH_AUTOANSWER = 4;

    public static final int TYPE_ACTION_ONEKEY_CALL = 5;
    public static final int TYPE_ACTION_DELETE = 6;
}
