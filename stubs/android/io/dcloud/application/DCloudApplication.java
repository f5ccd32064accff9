package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the DCloud SDK's application class, which is not served: a plain Application, so that
 * BaseApplication and App run their own start-up.
 */
public class DCloudApplication extends Application {
}
