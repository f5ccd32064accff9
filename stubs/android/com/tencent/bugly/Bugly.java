package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for Bugly, Tencent's crash-report and upgrade service. The real SDK (crashreport_upgrade,
 * which is served) does run under Robolectric, but it reports to Tencent's servers at start-up, which
 * no test or run here may reach: this stand-in takes the same call and sends nothing.
 */
public class Bugly {

    /**
     * All three arguments are ignored here, while the real init starts crash reporting under the
     * given app id.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
