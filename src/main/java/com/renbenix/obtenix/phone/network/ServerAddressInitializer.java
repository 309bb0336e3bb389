/*
 * Initializes ServerAddressStorage from the AppConfig singleton, passing null as the first
 * argument.
 */
package com.renbenix.obtenix.phone.network;

import android.content.Context;

import com.renbenix.obtenix.config.QmInitializer;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.kmp.client.common.config.AppConfig;

public class ServerAddressInitializer implements QmInitializer {
    public void init(Context context) {
        ServerAddressStorage.INSTANCE.init(null, AppConfig.getInstance());
    }
}
