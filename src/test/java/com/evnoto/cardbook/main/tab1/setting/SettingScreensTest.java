/*
 * Checks the settings screens. Privacy switches show the server's config and write changes back to
 * it, push switches flip locally, passwords are set and then changed through a confirm dialog, and
 * the web page loads a given url. A switch's state is read through icon as the resource id its
 * ImageView's drawable was created from, compared with the open and close mipmaps. passwords fills
 * the three password fields and submits, so each call is one attempt on the same screen.
 */
package com.evnoto.cardbook.main.tab1.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.main.tab1.setting.account.ChangePassActivity;
import com.evnoto.cardbook.main.tab1.setting.privacy.PrivacyActivity;
import com.evnoto.cardbook.main.tab1.setting.push.PushActivity;
import com.evnoto.cardbook.web.MyWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingScreensTest extends BackendTest {

    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the id only for drawables loaded from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static JSONObject config() throws Exception {
        return new JSONObject(post(ApiJson.GetConfig, new JSONObject()));
    }

    @Test
    public void privacySwitchesShowAndTurnOverTheServersSettings() throws Exception {
        login("13800000711");
        // Sharing is turned off first, so the recommend switch must start closed.
        post(ApiJson.AllowShareCard, new JSONObject().put("allowShareCard", "0"));
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "隐私"));
        String cardId = new JSONObject(post(ApiJson.GetMyPersonalCard, new JSONObject())).getString("id");
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Switch states arrive from the server, so the test waits for the first icon before
        // reading the second.
        waitUntil(() -> icon(activity, R.id.iv_update) == R.mipmap.icon_setting_open);
        assertEquals(R.mipmap.icon_setting_close, icon(activity, R.id.iv_recommend));

        tap(activity.findViewById(R.id.iv_recommend));
        waitUntil(() -> icon(activity, R.id.iv_recommend) == R.mipmap.icon_setting_open);
        // Each tap reaches the server, confirmed by reading the config back.
        assertEquals("1", config().getString("allowShareCard"));
        tap(activity.findViewById(R.id.iv_update));
        waitUntil(() -> icon(activity, R.id.iv_update) == R.mipmap.icon_setting_close);
        assertEquals("0", config().getString("cardUpdateRemind"));

        tap(activity.findViewById(R.id.iv_recommend));
        waitUntil(() -> icon(activity, R.id.iv_recommend) == R.mipmap.icon_setting_close);
        String share = ApiJson.getJson(new JSONObject().put("cardId", cardId), ApiJson.ShareCard, "0");
        // After sharing is turned off again, sharing this card returns code 2031 instead of
        // success.
        assertEquals("2031", BaseActivity.getCode(share));
    }

    @Test
    public void pushSwitchesTurnOver() {
        // There is no login or server call here: the icons flip at once, so no waiting is needed.
        PushActivity activity = Robolectric.buildActivity(PushActivity.class).setup().get();
        tap(activity.findViewById(R.id.iv_voice));
        assertEquals(R.mipmap.icon_setting_open, icon(activity, R.id.iv_voice));
        tap(activity.findViewById(R.id.iv_vibrator));
        assertEquals(R.mipmap.icon_setting_open, icon(activity, R.id.iv_vibrator));
        tap(activity.findViewById(R.id.iv_voice));
        assertEquals(R.mipmap.icon_setting_close, icon(activity, R.id.iv_voice));
    }

    private static void passwords(Activity activity, String old, String fresh, String again) {
        ((EditText) activity.findViewById(R.id.et_old_pass)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_pass)).setText(fresh);
        ((EditText) activity.findViewById(R.id.et_re_pass)).setText(again);
        tap(activity.findViewById(R.id.tv_submit));
    }

    @Test
    public void aPasswordIsSetThenChangedWithTheOldOne() throws Exception {
        login("13800000721");
        ChangePassActivity first = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        TextView title = first.findViewById(R.id.mTvTitle);
        waitUntil(() -> "设置密码".equals(title.getText().toString()));
        assertEquals(View.GONE, first.findViewById(R.id.ll_old_pass).getVisibility());
        // The 5-character password fails the length check before any match check.
        passwords(first, "", "12345", "12345");
        waitForToast("新密码不能少于6位");
        passwords(first, "", "123456", "123457");
        waitForToast("新密码两次输入不一致");
        passwords(first, "", "123456", "123456");
        // Valid input only opens a confirm dialog; nothing is saved until its confirm button is
        // tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_confirm));
        waitForToast("修改成功");
        waitUntil(first::isFinishing);

        ChangePassActivity second = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        TextView secondTitle = second.findViewById(R.id.mTvTitle);
        // Once a password exists, the screen changes its title and shows the old-password row.
        waitUntil(() -> "修改密码".equals(secondTitle.getText().toString()));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_old_pass).getVisibility());
        passwords(second, "", "654321", "654321");
        // An empty old password is rejected on the screen.
        waitForToast("请输入旧密码");
        passwords(second, "111111", "654321", "654321");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // A wrong old password passes the screen's checks and is refused only after confirming.
        waitForToast("原密码错误");
        passwords(second, "123456", "654321", "654321");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitForToast("修改成功");
    }

    @Test
    public void theWebPageLoadsTheGivenUrl() {
        // The url is built from ApiJson.HOST, and the page must load exactly that string.
        String url = ApiJson.HOST + "/agreement";
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView page = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.mToolbar).isShown());
    }
}
