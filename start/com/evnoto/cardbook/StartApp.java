/*
 * Follows the app from its launcher entry through every activity it starts in turn. Each activity
 * is built from the Intent the previous screen sent, given time to finish its work, then captured
 * along with any dialogs showing. The loop ends when no started Intent is left, and count numbers
 * the captures in the order taken.
 */
package com.evnoto.cardbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.cardbook.api.ApiJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cardserver.CardServer;

/**
 * Starts the app under Robolectric, its host: the backend stand-in on 127.0.0.1, then SplashActivity
 * as the launcher would start it, then each activity the app asks for. Every screen and dialog
 * reached is saved as a PNG under target/screens, and its texts are printed.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");
    private final List<Object> shown = new ArrayList<>();
    /**
     * Pre-incremented in show, so the first capture is 01-SplashActivity.png and later ones sort
     * in order of capture.
     */
    private int count;

    @Test
    public void start() throws Exception {
        CardServer server = new CardServer(0).start();
        // Set before the first activity is built, so the screens' requests on start already use
        // this server's address.
        ApiJson.HOST = server.url();
        screens.mkdirs();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        while (next != null) {
            // setup runs create, start and resume with the Intent attached, so extras sent by the
            // previous screen reach this one.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !shown.contains(dialog)) {
                    show(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                }
            }
            // Takes the oldest recorded activity start not yet taken; null once none remain, which
            // ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        server.stop();
    }

    /** Lets the app's timers and its requests to the backend finish. */
    private static void settle() throws InterruptedException {
        // Twenty rounds advance the looper 100 ms each, 2 s in all, while the 50 ms sleeps give
        // background threads about 1 s of real time to post their results.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void show(String name, View root) throws Exception {
        shown.add(root);
        // createBitmap rejects a zero width or height, so a view not yet laid out still gets a 1
        // by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(screens, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("[screen] " + name + " (" + png.getPath() + "): " + String.join(" | ", texts));
    }

    private static void texts(View view, List<String> texts) {
        // Invisible and gone views are skipped with all their children, and the rest are read
        // depth-first in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
