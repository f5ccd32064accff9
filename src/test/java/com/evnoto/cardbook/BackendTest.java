package com.evnoto.cardbook;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.entity.UserEntity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cardserver.CardServer;

/** Starts the backend stand-in once and points ApiJson.HOST at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * One server serves every test in the JVM, so one test's data is still there in the next.
     */
    protected static CardServer server;
    private static long lastUptime;

    @Before
    public void pointAtBackend() throws IOException {
        if (server == null) {
            server = new CardServer(0).start();
        }
        // HOST is set before every test because searchOffline points it elsewhere and restores it
        // only when its toast shows.
        ApiJson.HOST = server.url();
        // Each test's clock starts again while the app's static tap guards remember the last test's
        // taps: move the clock on past the last test's time, as real time would have.
        ShadowLooper.idleMainLooper(Math.max(0, lastUptime + 1000 - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        // ButterKnife's click guard re-enables itself through a view post, which a view that the
        // last test left detached never runs.
        try {
            // This reads a private field by name. If ButterKnife renames it, every test fails
            // here.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void rememberTheClock() {
        lastUptime = SystemClock.uptimeMillis();
    }

    /**
     * Runs the main looper until the condition holds (the app's own threads post back to it); the
     * looper's clock moves on with the time waited.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // There are 500 rounds, each moving the looper clock 20 ms and sleeping 20 ms in real
        // time. That is 10 s of looper time and at least 10 s of real time before the wait fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets the app's background threads do their work and post back before
            // the next check.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Taps a view a second after the last tap, as a person would (the app drops fast double taps). */
    protected static void tap(View view) {
        // A second of looper time passes before each tap, so the app's fast-tap guards accept it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /**
     * Answers the picker that is showing (the latest dialog): its number wheels take the values in
     * order, then its confirm button is tapped.
     */
    protected static void pick(int... values) {
        // Views are gathered depth first, so the wheels take the values in layout order.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(root, views);
        int wheel = 0;
        for (View view : views) {
            // Wheels beyond the values keep their current value, and surplus values are ignored.
            if (view instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) view).setValue(values[wheel++]);
            }
        }
        for (View view : views) {
            // contentEquals is used because getText answers a CharSequence, which may not be a
            // String.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    private static void collect(View view, java.util.List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** Waits for a toast with that text. */
    protected static void waitForToast(String text) throws InterruptedException {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + "; the last was " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** A refresh that the server refuses (the login has lapsed) still comes to its end. */
    protected static void refreshRefused(com.scwang.smart.refresh.layout.SmartRefreshLayout refresh) throws InterruptedException {
        // An empty token makes the server refuse the refresh.
        com.evnoto.cardbook.utils.PreferencesManager.getInstance().setToken("");
        refresh.autoRefresh();
        waitForToast("登录已失效，请重新登录");
        waitUntil(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
    }

    /** A company search while the server can't be reached is told as failed. */
    protected static void searchOffline(android.widget.EditText name) throws InterruptedException {
        String host = ApiJson.HOST;
        // Nothing is expected to listen on port 1 of this host, so the request fails.
        ApiJson.HOST = "http://127.0.0.1:1";
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitForToast("请求失败");
        ApiJson.HOST = host;
    }

    /** A screen's own state that it shows nowhere else. */
    protected static Object getField(Object target, String name) {
        try {
            // getDeclaredField searches only the target's own class. A field declared in a
            // superclass is not found and fails the test.
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts to a path as the logged-in user, through the app's own ApiJson, and answers the result. */
    protected static String post(String path, JSONObject body) {
        String reply = ApiJson.getJson(body, path, "0");
        // Any status other than "1" fails the test, with the path and the whole reply.
        if (!"1".equals(BaseActivity.getStatus(reply))) {
            throw new AssertionError(path + ": " + reply);
        }
        return BaseActivity.getResult(reply);
    }

    /** The QR code text of a card, read back from the image the server made for it. */
    protected static String cardCode(String qrcodeUrl) throws Exception {
        // The code is read from the server's image, as a scan would read it. PURE_BARCODE fits an
        // image that holds only the code.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(server.file(qrcodeUrl)));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /**
     * The owner saves a personal card with these fields; then the user adds it by its code, as a
     * scan does, and stays logged in. Answers the card's id.
     */
    protected static String friendCard(String owner, String user, JSONObject card) throws Exception {
        login(owner);
        post(ApiJson.UpdatePersonalCard, card);
        JSONObject saved = new JSONObject(post(ApiJson.GetMyPersonalCard, new JSONObject()));
        String code = cardCode(saved.getString("qrcode"));
        // The helper ends logged in as the user, not the owner.
        login(user);
        post(ApiJson.AddFriendByCode, new JSONObject().put("code", code));
        return saved.getString("id");
    }

    /** Logs the phone in through the app's own calls and keeps the user as the app does. */
    protected static UserEntity login(String mobile) throws Exception {
        // The verify code is taken from the server's user store instead of a text message.
        ApiJson.getJson(new JSONObject().put("mobile", mobile), ApiJson.Send_Code_Model, "1");
        String reply = ApiJson.getJson(new JSONObject().put("mobile", mobile)
                .put("verifyCode", server.users.verifyCode(mobile)), ApiJson.Login_Model, "1");
        UserEntity user = new Gson().fromJson(BaseActivity.getResult(reply), UserEntity.class);
        // Saving the user makes later ApiJson calls go as this user.
        App.saveAsPerson(user);
        return user;
    }
}
