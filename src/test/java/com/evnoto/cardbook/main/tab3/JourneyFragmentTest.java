/*
 * Exercises JourneyFragment's schedule page against the backend. Entries are seeded through API
 * posts and the page is opened in a bare FragmentActivity. Each step taps views, waits for the
 * list or a toast, then checks both the rows on screen and the list the backend returns. The first
 * test walks the add form's checks in order, then an edit and a delete; the second interleaves a
 * delete with an edit of another row.
 */
package com.evnoto.cardbook.main.tab3;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Calendar;

public class JourneyFragmentTest extends BackendTest {

    /**
     * Works for EditText ids too, since EditText is a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The journey page, in a plain host activity. */
    private static View open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JourneyFragment journey = new JourneyFragment();
        // commitNow runs the transaction at once, so getView below already returns the inflated
        // page rather than null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, journey).commitNow();
        return journey.getView();
    }

    private static JSONArray schedule() throws Exception {
        // The first test expects index 0 here to be the March entry, the same one the page lists
        // first.
        return new JSONArray(post(ApiJson.GetMyScheduleList, new JSONObject()));
    }

    /**
     * The tall 1200dp screen keeps every row laid out, since RecyclerView's getChildCount counts
     * only the rows it has attached.
     */
    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void entriesAreAddedEditedAndDeleted() throws Exception {
        login("13800000701");
        // Next year, so the seeded and picked dates always lie after the current date.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        post(ApiJson.AddSchedule, new JSONObject().put("startTime", year + "-12-30:08:00:00").put("recommandTime", "1").put("content", "年终会"));
        View page = open();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 1);

        // Add is tapped with each field still empty in turn; the toasts show it checks start time,
        // then reminder, then content.
        tap(page.findViewById(R.id.tv_add));
        waitForToast("请选择开始时间");
        tap(page.findViewById(R.id.tv_start_time));
        pick(year, 3, 4, 9, 30);
        assertEquals(year + "-03-04:09:30:00", text(page, R.id.tv_start_time));
        tap(page.findViewById(R.id.tv_add));
        waitForToast("请选择提醒时间");
        tap(page.findViewById(R.id.tv_time));
        // Reminder option index 1 shows as 15 minutes and is saved as recommandTime 4, as the
        // assertion on the backend list below expects.
        pick(1);
        assertEquals("15分钟", text(page, R.id.tv_time));
        tap(page.findViewById(R.id.tv_add));
        waitForToast("请输入提醒内容");
        ((EditText) page.findViewById(R.id.et_content)).setText("拜访客户");
        tap(page.findViewById(R.id.tv_add));
        waitForToast("添加成功");
        waitUntil(() -> list.getChildCount() == 2);
        // The new March entry sorts above the December one, so it is row 0 and the seeded entry
        // moves to row 1.
        assertEquals("拜访客户", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("4", schedule().getJSONObject(0).getString("recommandTime"));

        tap(list.getChildAt(1).findViewById(R.id.tv_edit));
        // Editing loads the row back into the form: the seeded recommandTime 1 shows as 1 hour.
        assertEquals("1小时", text(page, R.id.tv_time));
        assertEquals("年终会", text(page, R.id.et_content));
        ((EditText) page.findViewById(R.id.et_content)).setText("年终总结会");
        tap(page.findViewById(R.id.tv_add));
        waitForToast("编辑成功");
        waitUntil(() -> "年终总结会".equals(text(list.getChildAt(1), R.id.tv_content)));

        // Deletes the March entry, so only the renamed December entry is left on screen and on the
        // backend.
        tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(1, schedule().length());
        assertEquals("年终总结会", schedule().getJSONObject(0).getString("content"));
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void aDeleteRemovesItsOwnRowAndEndsEditingIt() throws Exception {
        login("13800000702");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        post(ApiJson.AddSchedule, new JSONObject().put("startTime", year + "-01-10:08:00:00").put("recommandTime", "1").put("content", "晨会"));
        post(ApiJson.AddSchedule, new JSONObject().put("startTime", year + "-02-10:08:00:00").put("recommandTime", "1").put("content", "午会"));
        View page = open();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 2);

        // The second row's edit is tapped before the first row's delete is answered.
        tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        // The delete still removes the row it was tapped on, 晨会, leaving 午会 as row 0.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("午会", text(list.getChildAt(0), R.id.tv_content));

        tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        waitUntil(() -> list.getChildCount() == 0);
        ((EditText) page.findViewById(R.id.et_content)).setText("晚会");
        tap(page.findViewById(R.id.tv_add));
        waitForToast("添加成功");
        assertEquals("晚会", schedule().getJSONObject(0).getString("content"));
    }
}
