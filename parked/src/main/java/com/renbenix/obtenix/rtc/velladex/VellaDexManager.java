/*
 * Keeps one shared UDP client for background-call signalling and routes its messages whose first
 * byte is 5 into the app. connect builds the client on first use or when the client id changes,
 * then calls connect on it; the other static methods act only on an existing client. Such a
 * message brings the app forward, extracts and decrypts a text payload, and posts it to the global
 * message handler, or broadcasts it when no handler is registered.
 */
package com.renbenix.obtenix.rtc.velladex;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.velladex.udp.ActionListener;
import com.velladex.udp.VelladexClient;
import com.velladex.util.AESOperator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VellaDexManager {
    /**
     * Shared by every method here; it stays null until the first connect call that passes the OEM
     * property check.
     */
    private static VelladexClient velladexClient;
    public static void uPushfinish(){
        // Also drops the reference, so the next connect builds a new client; closeVelladex keeps the
        // client.
        if(velladexClient!=null){
            velladexClient.finish();
            velladexClient = null;
        }
    }
    public static void closeVelladex(){
        if(velladexClient!=null){
            velladexClient.closeSocket();
        }
    }
    public static void connect(String ip,String port,int clientId) {
        if(!OemItem.hasProperty("bgcall")){
            return;
        }
        // The same clientId reuses the existing client even if ip or port differ. A new id
        // finishes the old client before replacing it.
        if(velladexClient==null || clientId != velladexClient.getClientId()){
            if(velladexClient!=null) {
                velladexClient.finish();
            }
            velladexClient = new VelladexClient(getApplication(),ip+":"+port,clientId,new ActionListener() {
                @Override
                public void onSuccess(int i) {
                    Logger.info("success:"+i);
                }

                @Override
                public void onError(int i, Exception e) {
                    Logger.error("error:"+i+":"+e);
                }

                @Override
                public void onMessage(byte[] bytes) {
                    Logger.info("message:"+bytes[0]);
                    // Only the first byte selects the action; any other value is logged and
                    // ignored.
                    switch (bytes[0]){
                        case 5:
                            Logger.info("call toForeground");
                            BackForeGroundManager.toForeground();
                            Intent intent = new Intent();
                            intent.setAction("renbenix.action.BGCALL");
                            // 消息体从第5字节开始，以0x00结束
                            List<Byte> bytes1 = new ArrayList<>();
                            // Bytes 1 to 4 are skipped. For example, {5,a,b,c,d,'x','y',0,'z'}
                            // collects 'x' and 'y' and stops at the zero, giving "xy". With no
                            // zero byte the payload runs to the end of the array.
                            for(int i=5;i<bytes.length;i++){
                                if(bytes[i]==0x00){
                                    break;
                                }
                                bytes1.add(bytes[i]);
                            }
                            byte[] bytes2 = new byte[bytes1.size()];
                            int k = 0;
                            Iterator<Byte> iterator = bytes1.iterator();
                            while (iterator.hasNext()){
                                bytes2[k] = iterator.next();
                                k++;
                            }
                            String msgtt="";
                            try {
                                // Decoded with the platform default charset. If decryption throws,
                                // msgtt stays the empty string and the intent gets no msg extra,
                                // but the handler path still posts the empty string.
                                msgtt = AESOperator.decrypt(new String(bytes2));
                                Log.d("sub","msgtt="+msgtt);
                                intent.putExtra("msg",msgtt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The broadcast is sent only when no handler is registered, so a
                            // message never goes out both ways.
                            if(GlobalMessageManager.getGlobalMessageHandler()!=null) {
                                GlobalMessageManager.getGlobalMessageHandler().sendMessage(GlobalMessageManager.getGlobalMessageHandler().
                                        obtainMessage(6, msgtt));
                            }else {
                                //广播
                                getApplication().sendBroadcast(intent);
                            }
                            break;

                    }
                }
            });
        }
        // Runs on every call that passes the OEM check, including when the existing client was
        // kept.
        velladexClient.connect();
    }
    public static void stopVelladexHeartBeat(){
        if(velladexClient!=null){
            velladexClient.stopVelladexHeartBeat();
        }
    }
    public static void startVelladexHeartBeat(){
        if(velladexClient!=null){
            velladexClient.startVelladexHeartBeat();
        }
    }

    private static Application getApplication() {
        return ApplicationContext.getApplication();
    }
}
