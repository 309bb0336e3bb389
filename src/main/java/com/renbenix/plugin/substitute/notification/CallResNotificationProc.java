package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.entity.CallResNotification;
import com.renbenix.plugin.substitute.fragment.base.CallFragment;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant;
import com.renbenix.obtenix.log.Logger;

import java.util.List;

public class CallResNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        //基站请求呼叫回应 4010
        Logger.info("调试用：4010,不确定这个消息是什么用，都走了什么逻辑");

        CallResNotification cres = JsonUtils.jsonToBean(s, CallResNotification.class);
        try {
            //如果已收到过这个用户的offer，这里4010就不做任何处理
            if( CallSessionManager.INSTANCE.getRevOfferUids().contains(cres.getFriendId())) {
                Logger.info("found offer:" + cres.getFriendId());
                return;
            }

            List<Attendant> attendants = CallSessionManager.INSTANCE.getRecvAttendants();
            for (Attendant a : attendants) {
                Logger.info("4010:" + a.getUid() + "," + Long.valueOf(cres.getFriendId()) + "," + a.getFlag());
                if (cres.getFriendId().equals("" + a.getUid()) && a.getFlag().trim().equals("wait")) {
                    FriendInfo ifp = new FriendInfo();
                    ifp.setFriend_id(a.getUid());
                    ifp.setTopic_tome(a.getTopic());
                    ifp.setTopic_aboutme(a.getTopic());
                    ifp.setUser_name(a.getName());
                    final FriendInfo friendInfo = ifp;
                    ApplicationContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            CallFragment callFragment = CallFragmentManager.INSTANCE.getExistCallFragment(CallFragment.class);
                            if(callFragment != null) {
                                callFragment.startThridCall2(friendInfo);
                            }
                        }
                    });
                    attendants.remove(a);
                    break;
                }
            }


        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }

    }
}
