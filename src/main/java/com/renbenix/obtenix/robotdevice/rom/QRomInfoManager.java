package com.renbenix.obtenix.robotdevice.rom;

import android.os.Build;

/**
 * 管理Qrom带来的信息
 */
public class QRomInfoManager {
    /**
     * Eager singleton that holds no state.
     */
    private static final QRomInfoManager ourInstance = new QRomInfoManager();
    public static QRomInfoManager getInstance(){
        return ourInstance;
    }

    private QRomInfoManager(){
    }

    /**
     * Returns the user-visible display version.
     */
    public String getRomVersion(){
        // Read from Build on every call, unlike QRomCapability, which parses DISPLAY once.
        return  Build.DISPLAY ;
    }

    /**
     * The end-user-visible name for the end product.
     */
    public String getDeviceModel(){
        return  Build.MODEL;
    }
}
