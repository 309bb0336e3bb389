/*
 * Startup hook whose init calls initLegacy on the OkhttpClientFactory singleton instance.
 */
package com.renbenix.obtenix.network.okhttp;

import com.renbenix.obtenix.config.QmInitializer;

public class OkHttpClientInitializer implements QmInitializer {

    @Override
    public void init() {
        OkhttpClientFactory.INSTANCE.initLegacy();
    }
}
