/*
 * Builds factory-test Wi-Fi buttons, one per SSID, for either band. The nested listener connects
 * to the SSID shown on the tapped button, using the shared password and FactoryWifiConnectInfo's
 * WPA type. The lists here hold three SSIDs each.
 */
package com.renbenix.obtenix.factorymode.wifi;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renbenix.obtenix.os.wifi.WifiConnect;

public class WifiItemDisplay {
    public static final String defaultPassword = "123456789.";
    private String[] defaultSSIDArray = {
            "ftest101",
            "ftest102",
            "ftest103"
    };

    private String[] defaultSSID5GArray = {
            "ftest101_5G",
            "ftest102_5G",
            "ftest103_5G"
    };



    /**
     * Uses style 0 as the text appearance.
     */
    public void fillWifiButtons(LinearLayout linearLayout, boolean is5G, View.OnClickListener listener) {
        fillWifiButtons(linearLayout,is5G,listener,0);
    }

    /**
     * 给布局添加按钮
     * @param linearLayout
     * @param is5G
     * @param listener
     */
    public void fillWifiButtons(LinearLayout linearLayout, boolean is5G, View.OnClickListener listener,int style) {
        // is5G picks the list; nothing else differs between the two bands.
        String[] wifiArr = null;
        if (is5G) {
            wifiArr = getDefaultSSID5GArray();
        } else {
            wifiArr = getDefaultSSIDArray();
        }
        int len = wifiArr.length;
        for (int i = 0; i < len; i++) {
            String ssid = wifiArr[i];
            Button button = new Button(linearLayout.getContext());
            // Every button shares one listener, which tells them apart only by their text.
            button.setOnClickListener(listener);
            // Keeps the SSID text unchanged, since onClick reads the button text back as the SSID.
            button.setAllCaps(false);
            button.setTextAppearance(linearLayout.getContext(),style);
            button.setText(ssid);
            // Buttons are appended; existing children stay, so a second call adds a second set.
            linearLayout.addView(button);
        }
    }

    public static class DefaultWifiItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Views that are not Buttons are ignored.
            if (view instanceof Button) {
                WifiConnect wifiConnect = new WifiConnect();

                wifiConnect.connectWifi(view.getContext(),
                        ((Button) view).getText().toString(),
                        defaultPassword, FactoryWifiConnectInfo.defaultEncWay);

                // The toast appears as soon as connectWifi returns, whatever the connection
                // outcome.
                Toast.makeText(view.getContext(), "正在连接: " + ((Button) view).getText().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getDefaultPassword() {
        return defaultPassword;
    }

    /**
     * Returns the internal array itself, so changes by the caller change the buttons built later.
     */
    public String[] getDefaultSSID5GArray() {
        return defaultSSID5GArray;
    }

    public String[] getDefaultSSIDArray() {
        return defaultSSIDArray;
    }
}
