package com.velladex.service;

import android.os.Binder;

/**
 * Local binder of VelladexService: clients in the same process reach the service through it.
 */
public class VelladexServiceBinder extends Binder {
    private final VelladexService service;

    public VelladexServiceBinder(VelladexService service) {
        this.service = service;
    }

    public VelladexService getService() {
        return service;
    }
}
