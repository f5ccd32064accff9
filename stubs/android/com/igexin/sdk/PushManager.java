package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK, which is not served: initialize creates a client id and keeps it,
 * getClientid returns it (null before initialize). No server is contacted and no message arrives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        initialize(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        // Only stored. Unlike the real SDK, nothing ever calls onReceiveClientId or the other
        // callbacks.
        intentService = service;
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
