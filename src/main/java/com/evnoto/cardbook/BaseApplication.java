/*
 * Defines the app's Application subclass of DCloudApplication, whose onCreate does nothing beyond
 * the parent's startup.
 */
package com.evnoto.cardbook;

import io.dcloud.application.DCloudApplication;

public class BaseApplication extends DCloudApplication {

    // 申请到的 application key
    String EZVI_KSY = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
