/*
 * Shows the "press again to exit" string as an application toast and logs it. It neither exits nor
 * tracks presses, so any double-press logic rests with the caller.
 */
package com.renbenix.obtenix.launcher;

import android.app.Activity;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class PressBackBtnExitHelper {

    /**
     * 按返回键时提示再按一次退出
     * @param activity
     */
    public static void pressBackBtnOnceTipOrExit(final Activity activity) {
        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.again_pressing_to_exit));
        Logger.info(StringsValue.getStringByID(R.string.again_pressing_to_exit));
    }
}
