/*
 * Tests PersonEditActivity, the personal card form, against the backend. The first test opens the
 * form with no card and checks that the first phone row is filled from the account, that phone
 * rows stop at five, and that deleting a row renumbers the rows after it. The second loads a
 * stored card, picks a birth date, fills the company from a search popup and saves. The third
 * chooses the avatar by going through ImageActivity. The helpers add rows through the screen's
 * dialog and read back the stored card, so assertions compare the screen with what the server
 * holds.
 */
package com.evnoto.cardbook.main.tab1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.photoGallery.ImageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PersonEditActivityTest extends BackendTest {

    /**
     * Uses a plain launch intent. The card is loaded after setup, which is why the tests wait for
     * row counts or field text before asserting.
     */
    private static PersonEditActivity open() {
        return Robolectric.buildActivity(PersonEditActivity.class).setup().get();
    }

    /**
     * The cast needs the view to be a TextView or a subclass such as EditText, since rows hold
     * editable fields.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Adds a row through the screen's add button and EditTextDialog. */
    private static void addRow(PersonEditActivity activity, int addButton, String value) {
        // getLatestDialog picks up the dialog this tap just opened, and the value goes into its
        // et_content before confirming.
        tap(activity.findViewById(addButton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(value);
        tap(dialog.findViewById(R.id.mTvConfirm));
    }

    /** The card as the server holds it. */
    private static JsonObject card() {
        // Parsed fresh from the server on each call, so it reflects what the screen last saved.
        return JsonParser.parseString(post(ApiJson.GetMyPersonalCard, new JSONObject())).getAsJsonObject();
    }

    @Test
    public void withoutACardTheFormStartsFromTheAccountAndKeepsFiveRowsAtMost() throws Exception {
        login("13800000201");
        PersonEditActivity activity = open();
        // The phone row appears only once the card lookup answers, so the wait has to come before
        // reading et_tel.
        waitUntil(() -> activity.ll_phone.getChildCount() == 1);
        assertEquals("13800000201", activity.et_tel.getText().toString());
        assertEquals("13800000201", text(activity.ll_phone.getChildAt(0), R.id.et_phone));
        // Without a stored card, ll_wechat and ll_ali still start with one row each.
        assertEquals(1, activity.ll_wechat.getChildCount());
        assertEquals(1, activity.ll_ali.getChildCount());

        // Confirming an empty dialog is refused with a toast. The test then dismisses that dialog
        // itself before adding rows.
        tap(activity.findViewById(R.id.iv_add_phone));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTvConfirm));
        waitForToast("请填写完整信息");
        ShadowDialog.getLatestDialog().dismiss();
        // For i from 2 to 5 this adds 13900000002 to 13900000005, which takes the phone count from
        // 1 to 5.
        for (int i = 2; i <= 5; i++) {
            addRow(activity, R.id.iv_add_phone, "1390000000" + i);
        }
        assertEquals(5, activity.ll_phone.getChildCount());
        // A sixth add is refused with a toast and no row is added.
        tap(activity.findViewById(R.id.iv_add_phone));
        waitForToast("最多添加5个手机号");

        // Deleting the second row removes 13900000002, which moves 13900000003 to index 1 with its
        // label renumbered to match its new place.
        tap(activity.ll_phone.getChildAt(1).findViewById(R.id.iv_del));
        assertEquals(4, activity.ll_phone.getChildCount());
        assertEquals("手机2", text(activity.ll_phone.getChildAt(1), R.id.tv_num));
        assertEquals("13900000003", text(activity.ll_phone.getChildAt(1), R.id.et_phone));

        // Submitting without an avatar stops at the avatar check.
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("请选择头像");
    }

    @Test
    public void savingStoresTheCardWithPickedDateAndFoundCompany() throws Exception {
        login("13800000202");
        // A company card under another account stores "星辰科技有限公司", so the company search later in
        // this test has a match.
        post(ApiJson.UpdateCompanyCard, new JSONObject().put("name", "王五")
                .put("companyStr", new JSONArray().put(new JSONObject().put("name", "星辰科技有限公司")).toString()));
        login("13800000203");
        // The stored wechatStr "li4," ends with a comma, yet the form shows exactly one WeChat row
        // holding "li4".
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("avatar", ApiJson.HOST + "/files/a.png").put("name", "李四")
                .put("address", "北京市").put("originAddress", "河北").put("mobileStr", "13800000203").put("wechatStr", "li4,"));
        PersonEditActivity activity = open();
        waitUntil(() -> "李四".equals(activity.et_name.getText().toString()));
        assertEquals(1, activity.ll_phone.getChildCount());
        assertEquals("li4", text(activity.ll_wechat.getChildAt(0), R.id.et_phone));

        // The first submit fails on the missing birth date.
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("请选择出生年月");
        tap(activity.tv_birthDate);
        // Picking 1990, 5, 20 is shown as "1990-05-20", so the month is shown as given, padded to
        // two digits.
        pick(1990, 5, 20);
        assertEquals("1990-05-20", activity.tv_birthDate.getText().toString());

        activity.et_companyName.setText("星辰");
        searchOffline(activity.et_companyName);
        activity.et_companyName.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search results appear in a PopupWindow that the application shadow tracks. The list
        // must hold exactly one company before the tap.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView companies = popup.getContentView().findViewById(R.id.rv_company);
        waitUntil(() -> companies.getChildCount() == 1);
        tap(companies.getChildAt(0));
        assertEquals("星辰科技有限公司", activity.et_companyName.getText().toString());

        // An empty address is rejected even though the stored card had one.
        activity.et_address.setText("");
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("请输入地址");
        activity.et_address.setText("上海市");
        // A second phone is added before the last submit. The saved mobileStr joins both numbers
        // with a single comma and no trailing comma: "13800000203,13911112222".
        addRow(activity, R.id.iv_add_phone, "13911112222");
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("添加成功");
        JsonObject card = card();
        assertEquals("1990-05-20", card.get("birthDate").getAsString());
        assertEquals("上海市", card.get("address").getAsString());
        assertEquals("星辰科技有限公司", card.get("companyName").getAsString());
        assertEquals("13800000203,13911112222", card.get("mobileStr").getAsString());
        // After the save the form still shows two phone rows, one WeChat row and one ll_ali row.
        waitUntil(() -> activity.ll_phone.getChildCount() == 2);
        assertEquals(1, activity.ll_wechat.getChildCount());
        assertEquals(1, activity.ll_ali.getChildCount());
    }

    @Test
    public void theAvatarComesBackFromTheGallery() throws Exception {
        login("13800000204");
        // The card is filled except for the avatar, and the submit below succeeds once the gallery
        // has answered.
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "赵六").put("address", "广州").put("originAddress", "广东")
                .put("birthDate", "1988-01-02").put("mobileStr", "13800000204").put("wechatStr", "z6,"));
        PersonEditActivity activity = open();
        waitUntil(() -> "赵六".equals(activity.et_name.getText().toString()));
        tap(activity.findViewById(R.id.rly_head));
        // Tapping the head opens ImageActivity and passes the card's name along.
        Intent toGallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), toGallery.getComponent().getClassName());
        assertEquals("赵六", toGallery.getStringExtra("name"));

        // Builds a gallery on the server that holds one uploaded image. ImageActivity is then
        // opened on the same intent with that gallery id added.
        String photo = new JSONObject(post(ApiJson.Upload_Image, new JSONObject().put("base64Data", "data:image/jpg;base64,AAEC"))).getString("url");
        long galleryId = new JSONObject(post(ApiJson.CreatePhotoGallery, new JSONObject().put("cardId", ""))).getLong("id");
        post(ApiJson.AddPicToPhotoGallery, new JSONObject().put("cardGalleryId", galleryId).put("url", photo));
        ImageActivity gallery = Robolectric.buildActivity(ImageActivity.class, toGallery.putExtra("photoGalleryId", galleryId)).setup().get();
        RecyclerView photos = gallery.findViewById(R.id.test_recycler_view);
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        // Going back sets the gallery's result, and receiveResult hands that intent to
        // PersonEditActivity as if the gallery had returned normally.
        gallery.onBackPressed();
        shadowOf(activity).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("添加成功");
        JsonObject card = card();
        // The saved avatar is the gallery photo's url, and the card also records the gallery id.
        assertEquals(photo, card.get("avatar").getAsString());
        assertEquals(galleryId, card.get("cardGalleryId").getAsLong());
    }
}
