package com.velladex.udp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velladex.service.VelladexService;
import com.velladex.service.VelladexServiceBinder;

/**
 * Client of the push channel: starts and binds VelladexService, then asks it to connect to
 * "host:port" under clientId. Calls made before the service is bound run once it is.
 */
public class VelladexClient {
    private final Context context;
    private final String address;
    private final int clientId;
    private final ActionListener listener;
    private VelladexService service;
    private boolean connectPending;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (VelladexClient.this) {
                service = ((VelladexServiceBinder) binder).getService();
                if (connectPending) {
                    connectPending = false;
                    service.connect(address, clientId, listener);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (VelladexClient.this) {
                service = null;
            }
        }
    };

    public VelladexClient(Context context, String address, int clientId, ActionListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.address = address;
        this.clientId = clientId;
        this.listener = listener;
    }

    public int getClientId() {
        return clientId;
    }

    public synchronized void connect() {
        if (service != null) {
            service.connect(address, clientId, listener);
            return;
        }
        connectPending = true;
        if (!bound) {
            Intent intent = new Intent(context, VelladexService.class);
            context.startService(intent);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                connectPending = false;
                listener.onError(3, new IllegalStateException("bind VelladexService failed"));
            }
        }
    }

    public synchronized void closeSocket() {
        if (service != null) {
            service.close(clientId);
        }
    }

    public synchronized void startVelladexHeartBeat() {
        if (service != null) {
            service.startHeartBeatMonit();
        }
    }

    public synchronized void stopVelladexHeartBeat() {
        if (service != null) {
            service.stopHeartBeatMonit();
        }
    }

    public synchronized void finish() {
        connectPending = false;
        if (service != null) {
            service.finish(clientId);
            service = null;
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
