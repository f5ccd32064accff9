/*
 * Exercises the address-book screens for the signed-in account. These are card details with
 * calling, copying, navigation and photos, company cards, remarks and groups, group management,
 * newest updates and search. Cards are set up through BackendTest helpers and API posts, then
 * opened with details, which keeps the ActivityController so pause().resume() can make the screen
 * reload after the server changes. The text helpers read a TextView's string from a view or an
 * activity. firstCard digs into the nested per-letter list.
 */
package com.evnoto.cardbook.main.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.photoGallery.ImageActivity;
import com.evnoto.cardbook.main.tab2.details.AddRemarkActivity;
import com.evnoto.cardbook.main.tab2.details.AddressListDetailsActivity;
import com.evnoto.cardbook.main.tab2.details.setGroup.SetGroupActivity;
import com.evnoto.cardbook.main.tab2.group.GroupListActivity;
import com.evnoto.cardbook.main.tab2.group.GroupManageActivity;
import com.evnoto.cardbook.main.tab2.newest.NewestActivity;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AddressBookTest extends BackendTest {

    private static ActivityController<AddressListDetailsActivity> details(String cardId) {
        // The card id travels in the "id" extra; the controller is returned so tests can pause and
        // resume the screen later.
        return Robolectric.buildActivity(AddressListDetailsActivity.class, new Intent().putExtra("id", cardId)).setup();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first card row of an address list (row 0 of the first letter group). */
    private static View firstCard(RecyclerView list) {
        // The last laid-out child holds the nested rvSub list. Callers first wait for the expected
        // child count (2 in the group list, 1 elsewhere), because an empty list would make
        // getChildAt(-1) return null and findViewById fail.
        return ((RecyclerView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.rvSub)).getChildAt(0);
    }

    @Test
    public void detailsShowTheCardAndItsActions() throws Exception {
        login("13800000601");
        // An empty cardId still creates a gallery; its id is attached to the card below and later
        // expected in the photo intent.
        long gallery = new JSONObject(post(ApiJson.CreatePhotoGallery, new JSONObject().put("cardId", ""))).getLong("id");
        // mobileStr holds two numbers joined by a comma, which the details screen shows as two
        // phone rows.
        String id = friendCard("13800000601", "13800000602", new JSONObject().put("name", "冯一").put("mobileStr", "13800000611,13800000612")
                .put("wechatStr", "feng1,").put("alipayStr", "feng@ali,").put("qq", "12345").put("address", "北京").put("cardGalleryId", gallery));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AddressListDetailsActivity activity = details(id).get();
        waitUntil(() -> "冯一".equals(text(activity, R.id.tv_name)));
        RecyclerView phones = activity.findViewById(R.id.rv_phone);
        waitUntil(() -> phones.getChildCount() == 2);
        // The first WeChat row shows the id without the trailing comma given in wechatStr.
        assertEquals("feng1", text(((RecyclerView) activity.findViewById(R.id.rv_wechat)).getChildAt(0), R.id.tv_wechat));
        // No company was given, so the company section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_company).getVisibility());

        tap(phones.getChildAt(1).findViewById(R.id.ll_layout));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The CALL_PHONE permission is granted, yet tapping a number opens the dialer rather than
        // calling.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000612", dial.getDataString());
        tap(activity.findViewById(R.id.layout_call));
        // The call button opens a popup listing the same two numbers, so picking row 0 dials the
        // first one.
        PopupWindow calls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView numbers = calls.getContentView().findViewById(R.id.rv_call);
        waitUntil(() -> numbers.getChildCount() == 2);
        tap(numbers.getChildAt(0).findViewById(R.id.ll_layout));
        assertEquals("tel:13800000611", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        assertTrue(activity.findViewById(R.id.tv_qq).performLongClick());
        waitForToast("已复制到剪切板");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(activity.findViewById(R.id.layout_daohang));
        // No map app is installed under Robolectric, so navigation can only show its toast.
        waitForToast("抱歉，您还未安装支持的导航软件(百度地图，高德地图)，无法导航");

        tap(activity.findViewById(R.id.iv_head));
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("1", photos.getStringExtra("fromAddressList"));
        // getLongExtra defaults to 0 when the extra is missing, so a match proves the gallery id
        // was passed.
        assertEquals(gallery, photos.getLongExtra("photoGalleryId", 0));
    }

    @Test
    public void aCompanyCardWithoutNumbersWhoseOwnerRefusesSharing() throws Exception {
        login("13800000621");
        // The owner refuses sharing before the card is created, which the share tap below runs
        // into.
        post(ApiJson.AllowShareCard, new JSONObject().put("allowShareCard", "0"));
        JSONObject first = new JSONObject().put("name", "褚家公司").put("address", "上海");
        // companyStr is a JSON array string holding two companies; the reply carries the card's id
        // and qrcode.
        JSONObject card = new JSONObject(post(ApiJson.UpdateCompanyCard, new JSONObject().put("name", "褚二")
                .put("companyStr", new JSONArray().put(first).put(new JSONObject().put("name", "褚家二厂")).toString())));
        String code = cardCode(card.getString("qrcode"));
        login("13800000622");
        post(ApiJson.AddFriendByCode, new JSONObject().put("code", code));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<AddressListDetailsActivity> controller = details(card.getString("id"));
        AddressListDetailsActivity activity = controller.get();
        RecyclerView companies = activity.findViewById(R.id.rv_company);
        waitUntil(() -> companies.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_company).getVisibility());
        View company = companies.getChildAt(0);
        assertEquals("褚家公司", text(company, R.id.tv_companyName2));
        // The starting expanded state is recorded and the test waits for it to flip, so it passes
        // whether the row starts open or closed.
        boolean open = company.findViewById(R.id.ll_company_details).getVisibility() == View.VISIBLE;
        tap(company.findViewById(R.id.ll_company));
        waitUntil(() -> (companies.getChildAt(0).findViewById(R.id.ll_company_details).getVisibility() == View.VISIBLE) != open);

        tap(activity.findViewById(R.id.layout_call));
        // The card has no mobile, so calling only shows a toast.
        waitForToast("该名片暂无手机号码");
        tap(activity.findViewById(R.id.mTvConfirm));
        waitForToast("好友不允许分享名片");

        // The second company is chosen, then the owner drops it: the reload shows the first.
        tap(companies.getChildAt(1).findViewById(R.id.ll_company));
        // Choosing a company updates the header at once, with no server round trip.
        assertEquals("褚家二厂", text(activity, R.id.tv_companyName));
        login("13800000621");
        // The owner rewrites the same card id with only the first company.
        post(ApiJson.UpdateCompanyCard, new JSONObject().put("id", card.getString("id")).put("companyStr", new JSONArray().put(first).toString()));
        login("13800000622");
        controller.pause().resume();
        // After the reload the chosen company is gone, so the screen falls back to the one left.
        waitUntil(() -> companies.getChildCount() == 1 && "褚家公司".equals(text(activity, R.id.tv_companyName)));
    }

    @Test
    public void aCardThatCantBeLoadedHasNoNumberToCall() throws Exception {
        login("13800000623");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Card id "1" is not in this account's address book, so loading fails.
        AddressListDetailsActivity activity = details("1").get();
        waitUntil(() -> org.robolectric.shadows.ShadowToast.showedToast("该名片不在通讯录中"));
        tap(activity.findViewById(R.id.layout_call));
        // With nothing loaded, there is no number to call.
        waitForToast("该名片暂无手机号码");
    }

    @Test
    public void remarkAndGroupAreShownOnReturn() throws Exception {
        String id = friendCard("13800000631", "13800000632", new JSONObject().put("name", "卫三").put("mobileStr", "13800000631"));
        post(ApiJson.AddCardGroup, new JSONObject().put("name", "同事"));
        ActivityController<AddressListDetailsActivity> controller = details(id);
        AddressListDetailsActivity activity = controller.get();
        waitUntil(() -> "卫三".equals(text(activity, R.id.tv_name)));

        tap(activity.findViewById(R.id.tv_name));
        Intent toRemark = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddRemarkActivity.class.getName(), toRemark.getComponent().getClassName());
        // The remark screen is started from the intent the details screen sent, and is prefilled
        // with the current name.
        AddRemarkActivity remark = Robolectric.buildActivity(AddRemarkActivity.class, toRemark).setup().get();
        assertEquals("卫三", ((EditText) remark.findViewById(R.id.et_mark)).getText().toString());
        ((EditText) remark.findViewById(R.id.et_mark)).setText("老卫");
        tap(remark.findViewById(R.id.mTvConfirm));
        waitUntil(remark::isFinishing);
        assertEquals(Constants.BACK_AND_REFRESH, shadowOf(remark).getResultCode());
        // Robolectric does not pass results between separately built activities, so the remark
        // screen's result is handed back by hand.
        shadowOf(activity).receiveResult(toRemark, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("老卫", text(activity, R.id.tv_name));

        tap(activity.findViewById(R.id.ll_group_manage));
        Intent toGroup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetGroupActivity.class.getName(), toGroup.getComponent().getClassName());
        SetGroupActivity setGroup = Robolectric.buildActivity(SetGroupActivity.class, toGroup).setup().get();
        RecyclerView groups = setGroup.findViewById(R.id.mRecyclerView);
        waitUntil(() -> groups.getChildCount() == 1 && groups.getChildAt(0).findViewById(R.id.ll_layout) != null);
        tap(setGroup.findViewById(R.id.mTvConfirm));
        // Confirming with no group chosen is rejected before the one group is picked.
        waitForToast("请选择分组");
        tap(groups.getChildAt(0).findViewById(R.id.ll_layout));
        tap(setGroup.findViewById(R.id.mTvConfirm));
        waitForToast("设置成功");
        // The group name shows only after the pause/resume reload, and the remark set earlier
        // survives it.
        controller.pause().resume();
        waitUntil(() -> "分组：同事".equals(text(activity, R.id.tv_cardGroupName)));
        assertEquals("老卫", text(activity, R.id.tv_name));
    }

    @Test
    public void groupsAreAddedRenamedOpenedAndDeleted() throws Exception {
        String id = friendCard("13800000641", "13800000642", new JSONObject().put("name", "蒋四").put("mobileStr", "13800000641"));
        GroupManageActivity activity = Robolectric.buildActivity(GroupManageActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.mRecyclerView);
        tap(activity.findViewById(R.id.mIvRight));
        Dialog add = ShadowDialog.getLatestDialog();
        tap(add.findViewById(R.id.tv_submit));
        waitForToast("请输入分组名称");
        ((EditText) add.findViewById(R.id.et_name)).setText("客户");
        tap(add.findViewById(R.id.tv_submit));
        waitUntil(() -> groups.getChildCount() == 1);
        // The number in the full-width brackets is the group's member count, 0 for a new group.
        assertEquals("客户（0）", text(groups.getChildAt(0), R.id.tv_name));

        tap(groups.getChildAt(0).findViewById(R.id.tv_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("大客户");
        tap(rename.findViewById(R.id.tv_submit));
        waitUntil(() -> text(groups.getChildAt(0), R.id.tv_name).startsWith("大客户"));
        // The renamed group's id is read from the server so the card can be put into it through
        // the API instead of the screen.
        String groupId = new JSONArray(post(ApiJson.GetMyCardGroup, new JSONObject())).getJSONObject(0).getString("id");
        post(ApiJson.AddFriendToGroup, new JSONObject().put("cardId", id).put("groupId", groupId));

        tap(groups.getChildAt(0).findViewById(R.id.ll_layout));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), open.getComponent().getClassName());
        GroupListActivity members = Robolectric.buildActivity(GroupListActivity.class, open).setup().get();
        RecyclerView cards = members.findViewById(R.id.mRecyclerView);
        // The member list needs two children before firstCard can reach the nested row.
        waitUntil(() -> cards.getChildCount() == 2 && firstCard(cards) != null);
        assertEquals("蒋四", text(firstCard(cards), R.id.tv_name));

        tap(groups.getChildAt(0).findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's message is read from inside its content view.
        assertEquals("确认删除吗?", text(confirm.findViewById(android.R.id.content), R.id.mTvText));
        tap(confirm.findViewById(R.id.mTvConfirm));
        // The test waits on the adapter's item count and then confirms that the server holds no
        // groups either.
        waitUntil(() -> groups.getAdapter().getItemCount() == 0);
        assertEquals(0, new JSONArray(post(ApiJson.GetMyCardGroup, new JSONObject())).length());
    }

    @Test
    public void newestListsCardsUpdatedByTheirOwners() throws Exception {
        friendCard("13800000651", "13800000652", new JSONObject().put("name", "沈五").put("mobileStr", "13800000651"));
        login("13800000651");
        // The owner edits the card after the friendship exists, which is what puts it on the
        // newest list.
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "沈五").put("position", "总监").put("mobileStr", "13800000651"));
        login("13800000652");
        NewestActivity activity = Robolectric.buildActivity(NewestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 1 && firstCard(list) != null);
        assertEquals("沈五", text(firstCard(list), R.id.tv_name));
        assertEquals("1", text(activity, R.id.tv_num));
        tap(firstCard(list).findViewById(R.id.tv_delete));
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // Deleting from the newest list removes the friend itself, so the server's friend list is
        // empty.
        assertEquals(0, new JSONArray(post(ApiJson.GetMyFriendList, new JSONObject())).length());
        refreshRefused(activity.findViewById(R.id.refreshLayout));
    }

    @Test
    public void searchFindsCardsByNameCompanyOrPosition() throws Exception {
        String id = friendCard("13800000661", "13800000662", new JSONObject().put("name", "韩六").put("companyName", "韩氏集团")
                .put("mobileStr", "13800000661"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.et_search);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty key only shows a toast.
        waitForToast("请输入内容搜索");
        // The key is part of the company name, not the card's name.
        key.setText("韩氏");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 1 && firstCard(list) != null);
        tap(firstCard(list).findViewById(R.id.ll_layout));
        // The details screen is started through the application context, so its intent is read
        // from the application's shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("id"));
        tap(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }
}
