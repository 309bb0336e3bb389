package com.renbenix.obtenix.os.sendkey;

import android.content.Context;
import android.view.KeyEvent;

/**
 * D-pad and menu key senders. Each one picks its route and runs its failure callback as
 * BaseSendKey.sendKeyCode does.
 */
public class SendTvKeys extends BaseSendKey{

    /**
     * 上方向
     */
    public void keyUp(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        sendKeyCode(context, KeyEvent.KEYCODE_DPAD_UP, isSendByInstrument, isSendBySystemEvent, fail);
    }

    public void keyDown(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        sendKeyCode(context, KeyEvent.KEYCODE_DPAD_DOWN, isSendByInstrument, isSendBySystemEvent, fail);
    }

    public void keyLeft(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        sendKeyCode(context, KeyEvent.KEYCODE_DPAD_LEFT, isSendByInstrument, isSendBySystemEvent, fail);
    }

    public void keyRight(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        sendKeyCode(context, KeyEvent.KEYCODE_DPAD_RIGHT, isSendByInstrument, isSendBySystemEvent, fail);
    }

    public void keyOk(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        // OK is sent as DPAD_CENTER, not ENTER.
        sendKeyCode(context, KeyEvent.KEYCODE_DPAD_CENTER, isSendByInstrument, isSendBySystemEvent, fail);
    }

    public void keyMenu(Context context, boolean isSendByInstrument, boolean isSendBySystemEvent, Runnable fail) {

        sendKeyCode(context, KeyEvent.KEYCODE_MENU, isSendByInstrument, isSendBySystemEvent, fail);
    }



}
