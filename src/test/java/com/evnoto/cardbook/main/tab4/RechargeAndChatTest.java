/*
 * Drives the recharge, payment record, friend list and chat screens as activities built by
 * Robolectric, querying the backend directly to count the orders each step leaves. Payment
 * outcomes come from the PayTask stub, whose static answer stays unpaid unless a test switches it.
 * Most checks therefore confirm that an order exists yet no success screen opens; one test turns
 * paid answers on and follows the success screen through.
 */
package com.evnoto.cardbook.main.tab4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab4.details.ChatDetailsActivity;
import com.evnoto.cardbook.main.tab4.friendList.FriendListActivity;
import com.evnoto.cardbook.main.tab4.recharge.RechargeActivity;
import com.evnoto.cardbook.main.tab4.recharge.RechargeSuccessActivity;
import com.evnoto.cardbook.main.tab4.recharge.RecordActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class RechargeAndChatTest extends BackendTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Robolectric records the resource a drawable was made from, so the selected and
        // unselected mipmaps can be compared by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int orders() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Counts only orders of the current year, as the year field sent is today's.
        return new JSONArray(post(ApiJson.PaymentListOrders, new JSONObject().put("year", String.valueOf(year)))).length();
    }

    @Test
    public void rechargeMakesOrdersThatThePaymentServicesLeaveUnpaid() throws Exception {
        login("13800000901");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitUntil(() -> "您当前的备用金：0.00元".equals(text(activity, R.id.tv_user_bonus)));
        assertEquals("折合每天1.00元", text(activity, R.id.tv_eachdayFee));

        tap(activity.findViewById(R.id.ll_ali));
        assertEquals(R.mipmap.icon_recharge_select, icon(activity, R.id.iv_ali));
        assertEquals(R.mipmap.icon_recharge_un_select, icon(activity, R.id.iv_wechat));
        // With the stub's default unpaid answer, the order is still recorded on the backend but no
        // activity is started.
        tap(activity.findViewById(R.id.tv_recharge));
        waitForToast("支付失败");
        assertEquals(1, orders());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(activity.findViewById(R.id.ll_wechat));
        assertEquals(R.mipmap.icon_recharge_select, icon(activity, R.id.iv_wechat));
        tap(activity.findViewById(R.id.tv_recharge));
        // orders() throws checked exceptions, so the condition rethrows them as an AssertionError
        // to fail the test instead.
        waitUntil(() -> {
            try {
                return orders() == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The WeChat path also records an order and leaves this screen open without starting
        // anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aPaidAlipayOrderOpensTheSuccessScreen() throws Exception {
        login("13800000902");
        // PayTask's flag is static, so it would carry into later tests; the finally block puts the
        // unpaid answer back even when an assertion fails.
        PayTask.answerPaid(true);
        try {
            RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
            waitUntil(() -> text(activity, R.id.tv_user_bonus).length() > 0);
            tap(activity.findViewById(R.id.ll_ali));
            tap(activity.findViewById(R.id.tv_recharge));
            waitForToast("支付成功");
            // On success the recharge screen starts RechargeSuccessActivity with the amount and
            // time as extras and finishes itself.
            Intent success = shadowOf(activity).getNextStartedActivity();
            assertEquals(RechargeSuccessActivity.class.getName(), success.getComponent().getClassName());
            assertEquals("365.00", success.getStringExtra("amount"));
            assertTrue(activity.isFinishing());

            // Built from the same Intent, so the success screen reads the extras the recharge
            // screen sent; 365.00 shows as 365.00元.
            RechargeSuccessActivity done = Robolectric.buildActivity(RechargeSuccessActivity.class, success).setup().get();
            assertEquals("365.00元", text(done, R.id.tv_pay_amount));
            assertEquals(success.getStringExtra("time"), text(done, R.id.tv_time));
            tap(done.findViewById(R.id.tv_chat));
            assertTrue(done.isFinishing());
        } finally {
            PayTask.answerPaid(false);
        }
    }

    @Test
    public void recordsListTheChosenYearsOrders() throws Exception {
        login("13800000903");
        // One order made now falls in the current year, which the records screen shows by default.
        post(ApiJson.PaymentSubmitOrder, new JSONObject().put("amount", "365.00").put("paymentType", "2"));
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("365.00元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        tap(activity.findViewById(R.id.tv_select_year));
        // Choosing last year reloads the list, which empties because the only order is from this
        // year.
        pick(lastYear);
        assertEquals(lastYear + "年", text(activity, R.id.tv_select_year));
        waitUntil(() -> list.getChildCount() == 0);
    }

    @Test
    public void friendsAreListed() throws Exception {
        friendCard("13800000904", "13800000905", new JSONObject().put("name", "好友甲"));
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Waits for a row that has a tv_name view, not just for any single row.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("好友甲", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aQuestionGetsTheAssistantsAnswer() throws Exception {
        login("13800000906");
        // The category and subCategory extras pick the assistant, whose greeting is the first row.
        ChatDetailsActivity activity = Robolectric.buildActivity(ChatDetailsActivity.class,
                new Intent().putExtra("category", "business").putExtra("subCategory", "invite")).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("您好，我是您的邀约见面助手，请问有什么可以帮您？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_answer)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_content)).setText("怎么约客户喝茶");
        tap(activity.findViewById(R.id.tv_send));
        // Three rows: the greeting, the question, and the answer, which opens by quoting the
        // question.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("怎么约客户喝茶", ((TextView) list.getChildAt(1).findViewById(R.id.tv_question)).getText().toString());
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.tv_answer)).getText().toString().startsWith("关于「怎么约客户喝茶」：作为邀约见面助手"));
    }
}
