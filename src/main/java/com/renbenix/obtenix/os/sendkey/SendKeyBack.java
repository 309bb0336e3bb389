package com.renbenix.obtenix.os.sendkey;

import android.content.Context;
import android.view.KeyEvent;

public class SendKeyBack extends BaseSendKey{

    /**
     * Sends KEYCODE_BACK. Route choice and failure handling follow BaseSendKey.sendKeyCode.
     */
    public void back(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, final Runnable fail) {
        sendKeyCode(context, KeyEvent.KEYCODE_BACK, isSendByInstrument, isSendBySystemEvent, fail);
    }
}
