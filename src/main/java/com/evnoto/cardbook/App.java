package com.evnoto.cardbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evnoto.cardbook.base.ActivityCollector;
import com.evnoto.cardbook.entity.UserEntity;
import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.ToastUtil;
import com.igexin.sdk.PushManager;

/**
 * The application: it sets up the stored preferences and the toasts, and holds the login state.
 */
public class App extends BaseApplication {
    /**
     * Holds the Application object, which lives for the whole process. It is null until onCreate
     * runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: goLogin and initGetui use it, and getToken needs the preferences set up on
        // the next line.
        instance = this;
        PreferencesManager.initializeInstance(this);
        ToastUtil.init(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static String getToken() {
        return PreferencesManager.getInstance().getToken();
    }

    public static boolean is_login() {
        // A null or empty token counts as logged out, which is why goLogin stores "".
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Keeps what login answered: the token that every request sends, the phone, the user id and
     * whether the ID check is done.
     */
    public static void saveAsPerson(UserEntity user) {
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.setToken(user.getToken());
        preferences.setUserPhone(user.getMobile());
        preferences.setUserId(user.getUserId());
        preferences.setIdCardVerified(user.getIdCardVerified());
    }

    /**
     * The token is no longer valid: forget it, close every screen and log in again. Called from
     * worker threads.
     */
    public static void goLogin() {
        PreferencesManager.getInstance().setToken("");
        // Only the token is cleared. The phone, user id and ID-check flag stay stored.
        new Handler(Looper.getMainLooper()).post(() -> {
            ActivityCollector.finishAll();
            // The application context starts this activity, so FLAG_ACTIVITY_NEW_TASK is required.
            instance.startActivity(new Intent(instance, CodeLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }

    /**
     * Starts the push SDK (only after the user agreed to the privacy policy) with the app's own
     * push and message services.
     */
    public static void initGetui() {
        PushManager.getInstance().initialize(instance, CardPushService.class);
        PushManager.getInstance().registerPushIntentService(instance, CardIntentService.class);
    }
}
