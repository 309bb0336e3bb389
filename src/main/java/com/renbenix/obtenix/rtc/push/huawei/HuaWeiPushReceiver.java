/*
 * Handles Huawei push callbacks. Each new token is saved through QmPushManager, and each
 * pass-through message is decoded as UTF-8 and handed to QmPushManager.responseSender. Both
 * callbacks also call the base class.
 */
package com.renbenix.obtenix.rtc.push.huawei;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;

import java.nio.charset.StandardCharsets;

public class HuaWeiPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token,extras);
        // belongId is only logged, never stored.
        String belongId = extras.getString("belongId");
        //token
        QmPushManager.getInstance().saveToken(token);
        Log.d("MyHuaWeiPush","Token: "+token );
        Log.d("MyHuaWeiPush","belongId: "+belongId);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d("MyHuaWeiPush", "onPushMsg1: ");
        // Any exception while decoding or forwarding is printed and swallowed, so the base class
        // still receives the message.
        try{
            //透传消息的内容
            String content = new String(msg, StandardCharsets.UTF_8);
            Log.d("MyHuaWeiPush","收到PUSH透传消息,消息内容为: "+content);
            QmPushManager.getInstance().responseSender(content);

        }catch (Exception e){
            e.printStackTrace();
        }
        // The return value comes from the base class, whether or not forwarding succeeded.
        return super.onPushMsg(context, msg, bundle);
    }

}
