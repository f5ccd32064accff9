package com.evnoto.cardbook.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts without a Context: callers run on worker threads as often as on the main thread, so each
 * toast is posted to the main looper and shown with the application context that App hands in.
 */
public class ToastUtil {
    /**
     * Only the application context is kept, so no activity is held.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context appContext) {
        // Must run before the first toast; until then context is null.
        context = appContext.getApplicationContext();
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Posting even from the main thread shows the toast after the current work finishes.
        handler.post(() -> Toast.makeText(context, msg, duration).show());
    }
}
