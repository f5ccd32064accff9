/*
 * Covers the splash screen's consent flow and the code login, driving SplashActivity and
 * CodeLoginActivity against the local backend. Stored preferences choose the path: an empty
 * permission flag makes the splash ask for consent, "1" skips asking, and an empty token sends the
 * app to the login screen once the splash time has passed. Where each step leads is read from the
 * application's record of started activities.
 */
package com.evnoto.cardbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.web.MyWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class StartAndLoginTest extends BackendTest {

    /** Starts the app from the launcher as Android would, and lets the splash time pass. */
    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Moves the looper's clock on 1500 ms so a step the splash posted with a delay up to that
        // long has run before the caller looks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return splash.get();
    }

    /**
     * Reads the application's record, so starts made by any activity are seen; each call consumes
     * one.
     */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFirstRunAsksForConsentAndASecondRunDoesNot() {
        // An empty permission flag makes the splash ask for consent; an empty token means agreeing
        // leads to login.
        PreferencesManager.getInstance().setIs_Permission("");
        PreferencesManager.getInstance().setToken("");
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PermissionDialog);
        // The service link starts the web view screen while the consent dialog stays up.
        tap(consent.findViewById(R.id.mTvService));
        assertEquals(MyWebViewActivity.class.getName(), next());
        // Declining once brings a PermissionTwoDialog; declining that too finishes the splash with
        // nothing started.
        tap(consent.findViewById(R.id.mTvCancel));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof PermissionTwoDialog);
        tap(second.findViewById(R.id.mTvCancel));
        assertTrue(splash.isFinishing());
        assertNull(next());

        // Nothing was agreed, so a second launch asks again: declining the first dialog and
        // confirming on the one that follows goes to login.
        SplashActivity again = launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvCancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm));
        assertEquals(CodeLoginActivity.class.getName(), next());
        assertTrue(again.isFinishing());

        // Confirming saved the consent, so after the dialog record is cleared a third launch shows
        // no dialog and goes straight to login.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(CodeLoginActivity.class.getName(), next());
    }

    @Test
    public void backDuringTheSplashLaunchesNothing() {
        PreferencesManager.getInstance().setIs_Permission("1");
        PreferencesManager.getInstance().setToken("");
        // Consent given and no token: back is pressed and the splash destroyed before its delay
        // ends, and once the delay passes nothing may have been started.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(next());
    }

    @Test
    public void agreeingGoesOnToTheLoginScreen() {
        PreferencesManager.getInstance().setIs_Permission("");
        PreferencesManager.getInstance().setToken("");
        launch();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm));
        assertEquals(CodeLoginActivity.class.getName(), next());
        assertEquals("1", PreferencesManager.getInstance().getIs_Permission());
    }

    @Test
    public void theRightCodeLogsInToTheMainScreen() throws Exception {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView send = login.findViewById(R.id.tv_send_code);
        // A seven-digit number is refused with a toast.
        phone.setText("1380000");
        tap(send);
        waitForToast("请输入正确的手机号");
        phone.setText("13800000811");
        tap(send);
        // A valid number starts the countdown: the send button's text ends in " s" and the button
        // stops being clickable.
        waitUntil(() -> send.getText().toString().endsWith(" s"));
        assertTrue(!send.isClickable());
        // Picks a code that cannot be the real one: 111111 if the server's code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(server.users.verifyCode("13800000811")) ? "111111" : "000000");
        tap(login.findViewById(R.id.tv_login));
        waitForToast("验证码错误");
        // The server's own code for the number logs in, finishes the login screen and starts
        // MainActivity.
        code.setText(server.users.verifyCode("13800000811"));
        tap(login.findViewById(R.id.tv_login));
        waitForToast("登录成功");
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next());
        assertTrue(App.is_login());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageNavigationView tabs = main.findViewById(R.id.mPageNavigationView);
        // The main screen's tabs carry these three titles in this order.
        String[] titles = {"我的", "名片通讯录", "行程小秘书"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((BaseTabItem) tabs.getChildAt(i)).getTitle());
        }
    }
}
