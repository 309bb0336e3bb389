package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugin.substitute.entity.ChangeYuYinNotification;
import com.renbenix.plugin.substitute.fragment.base.CallFragment;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

public class ChangeYuYinNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        ChangeYuYinNotification ch = JsonUtils.jsonToBean(s, ChangeYuYinNotification.class);
        ApplicationContext.runOnUiThread(() -> {
            CallFragment callFragment = CallFragmentManager.INSTANCE.getExistCallFragment(CallFragment.class);
            if(callFragment != null) {
                callFragment.changeNoYuyinView(ch.isFlag());
            }
        });




    }
}
