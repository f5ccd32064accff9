/*
 * Exercises the address-book tab of MainActivity with three friend cards named Amy, Bob and 赵六. It
 * waits for the totals and the tab badge, uses the letter index to scroll the list, and opens and
 * deletes Amy's row. Then it taps each header entry and checks which screen starts. Position 0 of
 * the list is the header holding those entries, and each later position is one letter section.
 */
package com.evnoto.cardbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab2.AddressListFragment;
import com.evnoto.cardbook.main.tab2.details.AddressListDetailsActivity;
import com.evnoto.cardbook.main.tab2.group.GroupManageActivity;
import com.evnoto.cardbook.main.tab2.newest.NewestActivity;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class AddressListFragmentTest extends BackendTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started activity and gives its class name, or null when none started.
     */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A short screen, 320dp high; the scroll checks below rely on how many rows fit.
     */
    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void theAddressBookTabListsCountsAndOpensItsScreens() throws Exception {
        // The returned card id is kept to match the "id" extra of the details intent.
        String amy = friendCard("13800000841", "13800000840", new JSONObject().put("name", "Amy"));
        friendCard("13800000842", "13800000840", new JSONObject().put("name", "Bob"));
        friendCard("13800000843", "13800000840", new JSONObject().put("name", "赵六"));
        login("13800000841");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "Amy").put("position", "经理"));
        login("13800000840");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        PageNavigationView tabs = main.findViewById(R.id.mPageNavigationView);
        // Tab index 1 is the address book; its fragment is then found among the activity's
        // fragments.
        tap(tabs.getChildAt(1));
        AddressListFragment book = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressListFragment) {
                book = (AddressListFragment) fragment;
            }
        }
        View page = book.getView();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        RecyclerView letters = page.findViewById(R.id.rvIndexes);
        // Three cards give "共3张", and the loaded data also sets tv_num and the tab badge to 1.
        waitUntil(() -> "共3张".equals(text(page, R.id.tv_all_num)) && "1".equals(text(page, R.id.tv_num)));
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tv_messages).getVisibility());
        assertEquals("1", text(tabs.getChildAt(1), R.id.tv_messages));
        waitUntil(() -> letters.getChildCount() == 3);
        // The three letters are A, B and Z, with 赵六 under Z.
        assertEquals("Z", text(letters.getChildAt(2), R.id.mTvText));

        // Letter 1 (B) jumps to section position 2 and letter 0 (A) jumps to position 1, because
        // position 0 is the header.
        tap(letters.getChildAt(1).findViewById(R.id.mTvText));
        waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 2);
        tap(letters.getChildAt(0).findViewById(R.id.mTvText));
        waitUntil(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 1);
        // Amy's row is the first child of the nested list inside the A section.
        View amyRow = ((RecyclerView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.rvSub)).getChildAt(0);
        assertEquals("Amy", text(amyRow, R.id.tv_name));
        tap(amyRow.findViewById(R.id.ll_layout));
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressListDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(amy, details.getStringExtra("id"));
        // Deleting Amy empties the A section, so the index drops to two letters and the server's
        // first group holds one card.
        tap(amyRow.findViewById(R.id.tv_delete));
        waitUntil(() -> letters.getAdapter().getItemCount() == 2);
        assertEquals(1, new JSONArray(post(ApiJson.GetMyFriendList, new JSONObject())).getJSONObject(0)
                .getJSONArray("cardList").length());

        // Scrolling back to the top lays out the header again before its entries are looked up.
        list.scrollToPosition(0);
        waitUntil(() -> page.findViewById(R.id.ll_group_manage) != null);
        // Each entry is paired by index with the screen its tap should start.
        int[][] entries = {{R.id.ll_group_manage}, {R.id.ll_newest}, {R.id.layout_phone_contacts}, {R.id.tv_search}, {R.id.layout_san}};
        String[] screens = {GroupManageActivity.class.getName(), NewestActivity.class.getName(), ContactsActivity.class.getName(),
                SearchActivity.class.getName(), CaptureActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            tap(page.findViewById(entries[i][0]));
            assertEquals(screens[i], next());
        }
        tap(page.findViewById(R.id.layout_take_photo));
        // The take-photo entry starts PictureSelector's camera activity.
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", next());
        refreshRefused(page.findViewById(R.id.refreshLayout));
    }
}
