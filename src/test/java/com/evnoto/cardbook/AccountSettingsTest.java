/*
 * Drives the settings and account screens under Robolectric against the test backend. One test
 * checks that settings show the logged-in phone and open the account, push and privacy screens
 * plus three web pages at their URLs. One changes the phone through a sent code and expects
 * settings to show the new number after resume. One logs out and then removes the account. It
 * expects the login screen and an empty token, and after a new login a new user id with no
 * personal card. Each test uses its own phone number.
 */
package com.evnoto.cardbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.entity.UserEntity;
import com.evnoto.cardbook.main.tab1.setting.SettingActivity;
import com.evnoto.cardbook.main.tab1.setting.account.AccountActivity;
import com.evnoto.cardbook.main.tab1.setting.account.ChangeAccountActivity;
import com.evnoto.cardbook.main.tab1.setting.privacy.PrivacyActivity;
import com.evnoto.cardbook.main.tab1.setting.push.PushActivity;
import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.web.MyWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountSettingsTest extends BackendTest {

    /**
     * Takes and removes the next started activity intent, so each tap is matched with exactly one
     * call.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsShowThePhoneAndOpenTheirScreensAndPages() throws Exception {
        login("13800000851");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13800000851", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        // Rows and their expected screens are paired by index.
        int[] rows = {R.id.ll_account, R.id.ll_push, R.id.ll_privacy};
        String[] screens = {AccountActivity.class.getName(), PushActivity.class.getName(), PrivacyActivity.class.getName()};
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            assertEquals(screens[i], next().getComponent().getClassName());
        }
        int[] pages = {R.id.ll_user_agreement, R.id.ll_privacy_agreement, R.id.ll_about};
        // Each path is appended to ApiJson.HOST, so the about page is HOST + "/".
        String[] urls = {"/agreement", "/privacy", "/"};
        for (int i = 0; i < pages.length; i++) {
            tap(settings.findViewById(pages[i]));
            Intent page = next();
            assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(ApiJson.HOST + urls[i], page.getStringExtra("url"));
        }
    }

    @Test
    public void aChangedPhoneIsShownInTheSettings() throws Exception {
        login("13800000852");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        ChangeAccountActivity change = Robolectric.buildActivity(ChangeAccountActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_phone)).setText("13800000853");
        tap(change.findViewById(R.id.tv_send_code));
        // The code sent to the new number is read back from the server and typed in.
        waitUntil(() -> server.users.verifyCode("13800000853") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(server.users.verifyCode("13800000853"));
        tap(change.findViewById(R.id.tv_submit));
        waitForToast("修改成功");
        // Pausing and resuming the settings screen is what must refresh the phone it shows.
        settings.pause().resume();
        assertEquals("13800000853", ((TextView) settings.get().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void loggingOutAndRemovingTheAccountGoBackToLogin() throws Exception {
        UserEntity first = login("13800000854");
        // Gives the first account a personal card so the last check can show the card went with
        // the removed account.
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "注销前"));
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(account.findViewById(R.id.tv_exit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm));
        // Peeking leaves the intent in place for next() to take below.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CodeLoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", App.getToken());
        // After logout, a GetConfig request is answered with code "1006".
        assertEquals("1006", BaseActivity.getCode(ApiJson.getJson(new JSONObject(), ApiJson.GetConfig, "0")));

        login("13800000854");
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tap(again.findViewById(R.id.ll_remove));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CodeLoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());

        UserEntity fresh = login("13800000854");
        // A different user id shows that the removed account was not simply logged back into.
        assertNotEquals(first.getUserId(), fresh.getUserId());
        // The fresh account has no personal card, so the result is the text "null".
        assertEquals("null", BaseActivity.getResult(ApiJson.getJson(new JSONObject(), ApiJson.GetMyPersonalCard, "0")));
    }
}
