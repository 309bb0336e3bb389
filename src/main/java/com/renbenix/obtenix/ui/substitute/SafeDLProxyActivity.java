/*
 * Extends the main activity to read NFC tags while it is in the foreground. It forwards each tag's
 * id, as an uppercase hex string, to a Handler that the host stores under NFCHandler in its global
 * map. onCreate prepares a pending intent and tech filters for MIFARE Classic and NfcA, and
 * onResume enables foreground dispatch with them. Tag intents then arrive in onNewIntent.
 */
package com.renbenix.obtenix.ui.substitute;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renbenix.plugin.substitute.activity.MainActivity;
import com.renbenix.plugincommon.HostInterfaceManager;

public class SafeDLProxyActivity extends MainActivity{
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] mFilters;
    private String[][] mTechLists;
    private static final char[] HEX = {'0', '1', '2', '3','4', '5', '6', '7','8', '9', 'A', 'B','C', 'D', 'E', 'F'};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("main", "SafeDLProxyActivity onCreate");
        super.onCreate(savedInstanceState);
        Log.d("main", "SafeDLProxyActivity onCreate end");
        initNFC();
    }

    private void initNFC()
    {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // SINGLE_TOP makes a tag intent reach this running instance through onNewIntent instead of
        // starting a new activity.
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SafeDLProxyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);


        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);

        ndef.addCategory("*/*");
        mFilters = new IntentFilter[] {ndef,};

        mTechLists = new String[][] { new String[] { MifareClassic.class.getName()},
                new String[] { NfcA.class.getName()}};
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception is swallowed, including the one from a null adapter on a device
            // without NFC, so the activity keeps running without tag dispatch.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
        }catch (Exception e)
        {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String nfcId=processIntent(intent);

        //把nci传递过去
        Object h = HostInterfaceManager.getHostApplicationItf().getGlobalMap().get("NFCHandler");
        // Nothing is sent when the id is empty (no intent, no id extra, or a zero-length id) or
        // when no handler is registered.
        if (!nfcId.equals("")&&h != null) {
            Message m = new Message();
            m.what = 11014;
            m.obj = nfcId;
            ((Handler) h).sendMessage(m);
        }
    }

    private String processIntent(Intent intent) {
        if (intent == null)
            return "";
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id != null){
            String se = toHexString(id,0,id.length);
            if (se != null && !se.equals("")) {
                return se;
            }
        }
        return "";
    }

    /**
     * Writes two hex digits per byte, high nibble first, reading length bytes of buf from offset.
     * Masking after the shift keeps negative bytes in range; for example, {0x0A, -1} becomes
     * "0AFF".
     */
    public static String toHexString(byte[] buf, int offset, int length) {
        char[] buffer = new char[length * 2];
        for (int i = 0, j = offset; i < length; i++) {
            buffer[i * 2] = HEX[(buf[j] >> 4) & 0x0F];
            buffer[i * 2 + 1] = HEX[buf[j] & 0x0F];
            j++;
        }
        return new String(buffer);
    }


}
