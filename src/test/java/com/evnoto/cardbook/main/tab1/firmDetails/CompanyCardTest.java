/*
 * Tests the company card screens against the backend. FirmListFragment lists, opens and deletes
 * cards, and FirmEditActivity builds a new card from the personal one. FirmDetailsActivity shows a
 * card, edits it after the identity check and shares it. Further tests cover cards with no phones
 * or missing files, cards that do not exist, AttestationActivity refusing a wrong number, and
 * AddResumeActivity building a resume. Cards are stored directly through UpdateCompanyCard with
 * company and companyCard, then each screen is built with Robolectric and checked against
 * GetCompanyCardList.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.attestation.AttestationActivity;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CompanyCardTest extends BackendTest {
    /**
     * Eleven company fields. company fills each one with its own name plus "1", so taxNo becomes
     * "taxNo1".
     */
    private static final String[] COMPANY = {"name", "position", "address", "tel", "industry", "department", "website",
            "business", "taxNo", "accountBank", "accountNo"};

    /**
     * Returns the same JSONObject with name replaced, so callers can chain further put calls to
     * override fields, as the new-card test does with taxNo and accountBank.
     */
    private static JSONObject company(String name) throws Exception {
        JSONObject company = new JSONObject();
        for (String field : COMPANY) {
            company.put(field, field + "1");
        }
        return company.put("name", name);
    }

    /** Creates a company card through the server and answers its id. */
    private static String companyCard(String name, String mobileStr, String companyName) throws Exception {
        // companyStr carries the JSON array as a string, not as a nested array. The id is read
        // from the reply as a string.
        return new JSONObject(post(ApiJson.UpdateCompanyCard, new JSONObject().put("name", name).put("mobileStr", mobileStr)
                .put("avatar", ApiJson.HOST + "/files/a.png")
                .put("companyStr", new JSONArray().put(company(companyName)).toString()))).getString("id");
    }

    private static JsonArray companyCards() {
        // Answers the logged-in account's company cards as a JSON array read fresh from the
        // server.
        return JsonParser.parseString(post(ApiJson.GetCompanyCardList, new JSONObject())).getAsJsonArray();
    }

    private static void text(View row, int id, String value) {
        ((EditText) row.findViewById(id)).setText(value);
    }

    @Test
    public void theCompanyPageListsOpensAndDeletesCards() throws Exception {
        login("13800000401");
        // A bare FragmentActivity hosts the fragment, so the fragment can be added to and replaced
        // in android.R.id.content directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirmListFragment empty = new FirmListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, empty).commitNow();
        // With no company cards yet, the fragment shows tv_hint.
        waitUntil(() -> empty.getView().findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);

        String first = companyCard("周一", "13800000401", "一号公司");
        companyCard("周二", "13800000402", "二号公司");
        // A new fragment instance replaces the empty one, so the list loads again and includes the
        // two new cards.
        FirmListFragment page = new FirmListFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        // Two cards make three children. Child 0 carries the iv_add_firm button and the cards
        // start at index 1, which is why "周一" is read from child 1.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("周一", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        tap(list.getChildAt(1).findViewById(R.id.ll_layout));
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(FirmDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped card's id under "cardId".
        assertEquals(first, details.getStringExtra("cardId"));
        tap(list.getChildAt(0).findViewById(R.id.iv_add_firm));
        assertEquals(FirmEditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Deleting "周一" leaves two adapter items, the add row plus "周二", and the server keeps only
        // "周二".
        tap(list.getChildAt(1).findViewById(R.id.tv_delete));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, companyCards().size());
        assertEquals("周二", companyCards().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aNewCompanyCardStartsFromThePersonalCardAndSaves() throws Exception {
        login("13800000411");
        // Stores a company with taxNo and accountBank under another account, so the search in the
        // add dialog later can copy those values.
        post(ApiJson.UpdateCompanyCard, new JSONObject().put("name", "甲").put("companyStr",
                new JSONArray().put(company("星河贸易有限公司").put("taxNo", "91110000X").put("accountBank", "星辰银行")).toString()));
        login("13800000412");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "吴九").put("avatar", ApiJson.HOST + "/files/a.png")
                .put("mobileStr", "13800000412").put("wechatStr", "wu9,").put("companyName", "旧公司").put("position", "经理"));
        // With no card id the form starts from the personal card: its name, one phone row and one
        // company row.
        FirmEditActivity activity = Robolectric.buildActivity(FirmEditActivity.class, new Intent().putExtra("cardid", "")).setup().get();
        waitUntil(() -> "吴九".equals(activity.et_name.getText().toString()));
        assertEquals(1, activity.ll_phone.getChildCount());
        assertEquals(1, activity.ll_company.getChildCount());

        tap(activity.findViewById(R.id.iv_add_phone));
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_content)).setText("13911110000");
        tap(phone.findViewById(R.id.mTvConfirm));
        assertEquals(2, activity.ll_phone.getChildCount());

        tap(activity.findViewById(R.id.iv_add_company));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the empty company dialog is refused with a toast. The same dialog is then
        // filled in and confirmed.
        tap(dialog.findViewById(R.id.mTvConfirm));
        waitForToast("请填写完整信息");
        EditText name = dialog.findViewById(R.id.et_company_name);
        name.setText("星河");
        searchOffline(name);
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView found = popup.getContentView().findViewById(R.id.rv_company);
        waitUntil(() -> found.getChildCount() == 1);
        // Picking the search result fills the company name and copies taxNo and accountBank from
        // the stored company.
        tap(found.getChildAt(0));
        assertEquals("星河贸易有限公司", name.getText().toString());
        assertEquals("91110000X", ((EditText) dialog.findViewById(R.id.et_taxNo)).getText().toString());
        assertEquals("星辰银行", ((EditText) dialog.findViewById(R.id.et_accountBank)).getText().toString());
        // The remaining fields are filled by hand so that the confirm is accepted, which adds the
        // second company row.
        for (int id : new int[]{R.id.et_position, R.id.et_industry, R.id.et_department, R.id.et_website, R.id.et_business}) {
            ((EditText) dialog.findViewById(id)).setText("值");
        }
        tap(dialog.findViewById(R.id.mTvConfirm));
        assertEquals(2, activity.ll_company.getChildCount());

        tap(activity.findViewById(R.id.tv_submit));
        // The first company row has no address, and the toast names that row by its 1-based
        // position.
        waitForToast("公司1地址不能为空");
        View first = activity.ll_company.getChildAt(0);
        // Only these fields of the first row are filled. The ones it already holds are left as
        // they are.
        for (int id : new int[]{R.id.et_address, R.id.et_tel, R.id.et_industry, R.id.et_department, R.id.et_business,
                R.id.et_taxNo, R.id.et_accountBank, R.id.et_accountNo}) {
            text(first, id, "值");
        }
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("添加成功");
        // The saved card keeps the personal card's companyName "旧公司" at top level, while both rows
        // go into the companys array.
        JsonObject card = companyCards().get(0).getAsJsonObject();
        assertEquals("吴九", card.get("name").getAsString());
        assertEquals("13800000412,13911110000", card.get("mobileStr").getAsString());
        assertEquals("旧公司", card.get("companyName").getAsString());
        assertEquals(2, card.getAsJsonArray("companys").size());
        // A successful save finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsEditAfterTheIdCheckAndShare() throws Exception {
        login("13800000421");
        // With the stored verification flag cleared, the submit in edit mode first asks for
        // identity verification.
        PreferencesManager.getInstance().setIdCardVerified("");
        String id = companyCard("郑十", "13800000421", "十号公司");
        FirmDetailsActivity activity = Robolectric.buildActivity(FirmDetailsActivity.class, new Intent().putExtra("cardId", id)).setup().get();
        waitUntil(() -> "郑十".equals(activity.tv_name.getText().toString()));
        waitUntil(() -> activity.rv_company.getAdapter().getItemCount() == 1);
        // ll_data is the read-only view. Tapping tv_edit below switches to ll_no_data, the editing
        // form.
        assertEquals(View.VISIBLE, activity.ll_data.getVisibility());

        // Tapping the name opens QrCodeActivity with the card's name.
        tap(activity.tv_name);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("郑十", qr.getStringExtra("name"));

        tap(activity.findViewById(R.id.tv_edit));
        assertEquals(View.VISIBLE, activity.ll_no_data.getVisibility());
        ((EditText) activity.findViewById(R.id.et_name)).setText("郑十一");
        text(activity.ll_wechat.getChildAt(0), R.id.et_phone, "zheng10");
        tap(activity.findViewById(R.id.tv_submit));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("请先进行身份认证", ((TextView) hint.findViewById(R.id.tv_text)).getText().toString());
        // Confirming the hint opens AttestationActivity. Once that check succeeds and the activity
        // finishes, the second submit goes through.
        tap(hint.findViewById(R.id.tv_confirm));
        Intent attest = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttestationActivity.class.getName(), attest.getComponent().getClassName());
        AttestationActivity attestation = Robolectric.buildActivity(AttestationActivity.class, attest).setup().get();
        ((EditText) attestation.findViewById(R.id.et_name)).setText("郑十");
        ((EditText) attestation.findViewById(R.id.et_idCard)).setText("11010519491231002X");
        tap(attestation.findViewById(R.id.tv_submit));
        waitForToast("认证成功");
        assertTrue(attestation.isFinishing());

        // The same submit that was held back before now saves, and the new name reaches the
        // server.
        tap(activity.findViewById(R.id.tv_submit));
        waitForToast("添加成功");
        assertEquals("郑十一", companyCards().get(0).getAsJsonObject().get("name").getAsString());
        // After saving, the screen returns to the read-only view with the new name and one ll_ali
        // row.
        waitUntil(() -> activity.ll_data.getVisibility() == View.VISIBLE);
        waitUntil(() -> "郑十一".equals(activity.tv_name.getText().toString()));
        assertEquals(1, activity.ll_ali.getChildCount());

        // The share tap waits until the activity's img field has been set.
        waitUntil(() -> getField(activity, "img") != null);
        tap(activity.findViewById(R.id.tv_share));
        // Opening the share popup shows the translucent overlay, and choosing WeChat hides it
        // again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mViewTranslucent).getVisibility());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(share.getContentView().findViewById(R.id.tv_wechat));
        assertEquals(View.GONE, activity.findViewById(R.id.mViewTranslucent).getVisibility());
    }

    /**
     * True when no dialog has been shown or the latest one is closed. The tests use it to wait for
     * a progress dialog to go away.
     */
    private static boolean noDialogShows() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aCardWithoutPhonesStillShowsItsCompanies() throws Exception {
        login("13800000422");
        // The card has no mobileStr, and its background points at a file the server does not have.
        String id = new JSONObject(post(ApiJson.UpdateCompanyCard, new JSONObject().put("name", "无号").put("avatar", ApiJson.HOST + "/files/a.png")
                .put("background", ApiJson.HOST + "/files/missing.png")
                .put("companyStr", new JSONArray().put(company("无号公司")).toString()))).getString("id");
        FirmDetailsActivity activity = Robolectric.buildActivity(FirmDetailsActivity.class, new Intent().putExtra("cardId", id)).setup().get();
        waitUntil(() -> activity.ll_company.getChildCount() == 1);
        waitUntil(CompanyCardTest::noDialogShows);
        // Even without phones, ll_phone holds one row.
        assertEquals(1, activity.ll_phone.getChildCount());
        // The cover can't be loaded; the card is shared without it.
        waitUntil(() -> getField(activity, "title") != null);
        tap(activity.findViewById(R.id.tv_share));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(share.getContentView().findViewById(R.id.tv_wechat));
        // Choosing WeChat closes the popup even though the cover failed to load.
        assertEquals(false, share.isShowing());

        // The editor is opened on the same card under the "cardId" key and must load its one
        // company row.
        FirmEditActivity editor = Robolectric.buildActivity(FirmEditActivity.class, new Intent().putExtra("cardId", id)).setup().get();
        waitUntil(() -> editor.ll_company.getChildCount() == 1);
        waitUntil(CompanyCardTest::noDialogShows);
        searchOffline(editor.ll_company.getChildAt(0).findViewById(R.id.et_company_name));
    }

    @Test
    public void aCardThatCantBeLoadedClosesTheProgressDialog() throws Exception {
        login("13800000423");
        // The backend has no card with id "1" for this account. Each screen has to show its
        // progress dialog, then the toast, and then close the dialog.
        Robolectric.buildActivity(FirmDetailsActivity.class, new Intent().putExtra("cardId", "1")).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        waitForToast("名片不存在");
        waitUntil(CompanyCardTest::noDialogShows);
        // Reset clears the latest dialog, so the next wait sees the editor's own dialog and not
        // the one already closed by the details screen.
        ShadowDialog.reset();
        Robolectric.buildActivity(FirmEditActivity.class, new Intent().putExtra("cardId", "1")).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        waitForToast("名片不存在");
        waitUntil(CompanyCardTest::noDialogShows);
    }

    @Test
    public void attestationRefusesAWrongIdNumber() throws Exception {
        login("13800000431");
        AttestationActivity activity = Robolectric.buildActivity(AttestationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_idCard)).setText("110105194912310021");
        tap(activity.findViewById(R.id.tv_submit));
        // The wrong number is refused with a toast, and the server's idCardVerified stays "0".
        waitForToast("身份证信息有误，认证失败");
        assertEquals("0", new JSONObject(post(ApiJson.UserIdCardVerified, new JSONObject())).getString("idCardVerified"));
    }

    @Test
    public void resumeIsMadeFromTheCheckedCompanyCards() throws Exception {
        login("13800000441");
        companyCard("王一", "13800000441", "简历公司");
        AddResumeActivity activity = Robolectric.buildActivity(AddResumeActivity.class).setup().get();
        LinearLayout boxes = activity.findViewById(R.id.checkboxContainer);
        // The screen shows one checkbox for each company card, labelled with its company name.
        waitUntil(() -> boxes.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_add_resume).getVisibility());
        assertEquals("简历公司", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        tap(activity.findViewById(R.id.tv_add_resume));
        // The wait ends once pdfUrl differs from the empty string. The file it names is then read
        // from the server and must contain the card holder's name.
        waitUntil(() -> !"".equals(getField(activity, "pdfUrl")));
        String resume = new String(server.file((String) getField(activity, "pdfUrl")), "UTF-8");
        assertTrue(resume.contains("王一"));
    }
}
