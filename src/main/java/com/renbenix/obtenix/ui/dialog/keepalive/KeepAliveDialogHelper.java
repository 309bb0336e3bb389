/*
 * Builds preconfigured QmCommonDialog instances for keep-alive permission prompts and returns them
 * as BaseDialogFragment for the caller to show. Each factory sets the title, content and button
 * texts, then attaches click behaviours that open the matching settings or guide page.
 */
package com.renbenix.obtenix.ui.dialog.keepalive;

import android.content.Context;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.dialog.QmCommonDialog;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;
import com.renbenix.obtenix.ui.dialog.keepalive.listener.OpenAppSettingsBehavior;
import com.renbenix.obtenix.ui.dialog.keepalive.listener.OpenBackstageGuidePager;
import com.renbenix.obtenix.ui.dialog.keepalive.listener.OpenNotificationPagerBehavior;

public class KeepAliveDialogHelper {

    /**
     * The texts are inline literals, so no Context is needed. Only the positive button gets a
     * behaviour here.
     */
    public static BaseDialogFragment getNotificationPermissionDialog(){
        QmCommonDialog qmCommonDialog = QmCommonDialog.newInstance();
        qmCommonDialog.setTitle("通知权限");
        qmCommonDialog.setContent("为了正常使用需要通知权限");
        qmCommonDialog.setNegativeText("稍后操作");
        qmCommonDialog.setPositiveText("去打开");
        qmCommonDialog.setPositiveBehavior(new OpenNotificationPagerBehavior());
        return qmCommonDialog;
    }

    /**
     * The texts come from string resources through the context. The same context is also kept by
     * OpenBackstageGuidePager for the negative-button action.
     */
    public static BaseDialogFragment getBackstagePermissionDialog(Context context){
        QmCommonDialog qmCommonDialog = QmCommonDialog.newInstance();
        qmCommonDialog.setTitle(context.getString(R.string.phone_other_permission));
        qmCommonDialog.setContent(context.getString(R.string.dialog_other_permission_content));
        qmCommonDialog.setNegativeText(context.getString(R.string.go_guide_first));
        qmCommonDialog.setPositiveText(context.getString(R.string.go_open));
        qmCommonDialog.setPositiveBehavior(new OpenAppSettingsBehavior());
        qmCommonDialog.setNegativeBehavior(new OpenBackstageGuidePager(context));
        return qmCommonDialog;
    }
}
