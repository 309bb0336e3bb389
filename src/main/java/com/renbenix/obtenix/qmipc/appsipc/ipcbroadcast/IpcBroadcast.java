/*
 * Sends implicit broadcasts that carry an action and at most one string extra, and reads a string
 * extra back from a received Intent.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast;

import android.content.Context;
import android.content.Intent;

import com.renbenix.obtenix.log.Logger;

public class IpcBroadcast {
    public void broadcast(Context ctx, String action){
        Intent intent=new Intent(action);
        ctx.sendBroadcast(intent);
    }

    public void broadcast(Context ctx, String action, String extraKey1, String extraValue1){
        Intent intent=new Intent(action);
        intent.putExtra(extraKey1,extraValue1);
        ctx.sendBroadcast(intent);
    }

    /**
     * Returns null when the extra is absent, or when reading it throws. In the second case the
     * error is logged with the key.
     */
    public String getExtraParam(Intent intent, String extraKey){
        String result=null;
        try {
            result=intent.getStringExtra(extraKey);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("extra param ex:"+extraKey+","+e.getMessage());
        }
        return result;
    }
}
