package com.evnoto.cardbook.service;

import android.app.IntentService;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets the launcher badge to the "badgeCount" extra, for the launchers that take it from a service.
 */
public class BadgeIntentService extends IntentService {

    public BadgeIntentService() {
        // The name is given to the service's worker thread.
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent can be null when the service is restarted. A missing extra gives a count of
        // 0.
        if (intent != null) {
            ShortcutBadger.applyCount(getApplicationContext(), intent.getIntExtra("badgeCount", 0));
        }
    }
}
