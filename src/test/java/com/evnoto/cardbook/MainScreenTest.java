/*
 * Drives the main screen under Robolectric against the local backend that BackendTest starts. Each
 * test logs a phone number in through the app's own calls, builds MainActivity, then taps tabs,
 * popup menus and dialog buttons, and checks where each tap leads by the class name of the next
 * started activity. Steps share state only through the app's preferences, the application shadow's
 * records (started activities, broadcasts, popups) and ShadowDialog's latest dialog, so taps and
 * reads must keep the order shown. Each test uses its own phone number, which keeps one test's
 * cards and messages apart from another's on the shared static server.
 */
package com.evnoto.cardbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.MineFragment;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab1.firmDetails.FirmEditActivity;
import com.evnoto.cardbook.main.tab1.message.MessageActivity;
import com.evnoto.cardbook.main.tab1.scan.ScanPaperResultActivity;
import com.evnoto.cardbook.main.tab1.setting.SettingActivity;
import com.evnoto.cardbook.main.tab2.dialog.FirstDialog;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class MainScreenTest extends BackendTest {

    /**
     * Builds MainActivity through its whole setup, then runs the looper until the first-use dialog
     * is the latest dialog, so callers can rely on ShadowDialog.getLatestDialog() being that
     * FirstDialog.
     */
    private static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof FirstDialog);
        return main;
    }

    /**
     * Pops the next intent this activity started, or answers null if there is none; each call
     * consumes one start, so a later call sees the start after it.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Searches only the activity's top-level fragments and fails the test instead of answering
     * null when no MineFragment was created.
     */
    private static MineFragment mine(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no MineFragment");
    }

    @Test
    public void tabsSwitchPagesAndTheFirstUseDialogOffersContactsAndTheCamera() throws Exception {
        login("13800000821");
        MainActivity main = main();
        ViewPager pages = main.findViewById(R.id.mNoTouchViewPager);
        PageNavigationView tabs = main.findViewById(R.id.mPageNavigationView);
        // Tabs are found by child index; tapping 2 and then 1 checks that the pager follows in
        // both directions and that the tapped tab's icon is marked selected.
        tap(tabs.getChildAt(2));
        assertEquals(2, pages.getCurrentItem());
        tap(tabs.getChildAt(1));
        assertEquals(1, pages.getCurrentItem());
        assertTrue(tabs.getChildAt(1).findViewById(R.id.iv_icon).isSelected());

        // The tab taps leave main()'s FirstDialog as the latest dialog; its contacts choice starts
        // ContactsActivity, and showFirstDialog opens it again so the camera choice can be checked
        // as well.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_contacts));
        assertEquals(ContactsActivity.class.getName(), next(main));
        main.showFirstDialog();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera));
        // The camera choice starts the picture library's camera activity, compared here by its
        // class name as a string.
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", next(main));
    }

    @Test
    public void anExpiredTokenGoesBackToLogin() throws Exception {
        login("13800000822");
        // The stored token is replaced after login, so the server refuses it when MainActivity
        // loads; the activity then finishes, the login screen shows up in the application's record
        // of started activities, and the stored token is left empty.
        PreferencesManager.getInstance().setToken("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", App.getToken());
    }

    /** The launcher badge count last broadcast to the home screen, as ShortcutBadger sends it. */
    private static int badge() {
        // Goes through every broadcast in order and keeps the count of the last badge update, so
        // broadcasts of 1 then 0 answer 0; -1 means no badge update was sent at all.
        int count = -1;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void unreadMessagesSetTheLauncherBadgeAndBackGoesHome() throws Exception {
        // A home-screen app is registered that resolves both the home intent and the badge
        // broadcast, so the badge count has a launcher to go to and the back key has a home screen
        // to start.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // The second number adds the first one's card, which the test expects to show as one
        // unread message (badge 1) for the owner; friendCard ends logged in as the adder, so the
        // owner logs in again.
        friendCard("13800000823", "13800000824", new JSONObject().put("name", "角标"));
        login("13800000823");
        MainActivity main = main();
        waitUntil(() -> badge() == 1);

        // The test expects fetching the message list as the owner to leave nothing unread, so a
        // freshly built MainActivity broadcasts a badge of 0.
        post(ApiJson.GetMessageList, new JSONObject());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> badge() == 0);

        // Back is consumed by the main screen: it starts the home intent and leaves the activity
        // unfinished.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void theMineTabOpensItsPagesAndScreens() throws Exception {
        login("13800000825");
        MainActivity main = main();
        // Dismissing the first-use dialog means the later latest-dialog check sees only the
        // HintDialog the menu opens.
        ShadowDialog.getLatestDialog().dismiss();
        MineFragment mine = mine(main);
        View page = mine.getView();
        ViewPager cards = page.findViewById(R.id.viewPager);
        // tv_firm and tv_person move the card pager to page 1 and page 0.
        tap(page.findViewById(R.id.tv_firm));
        assertEquals(1, cards.getCurrentItem());
        tap(page.findViewById(R.id.tv_person));
        assertEquals(0, cards.getCurrentItem());
        tap(page.findViewById(R.id.tv_search));
        assertEquals(SearchActivity.class.getName(), next(main));
        tap(page.findViewById(R.id.iv_message));
        assertEquals(MessageActivity.class.getName(), next(main));
        // Adding a firm card moves the pager to the firm page as well as starting
        // FirmEditActivity.
        tap(page.findViewById(R.id.iv_add_firm));
        assertEquals(FirmEditActivity.class.getName(), next(main));
        assertEquals(1, cards.getCurrentItem());

        tap(page.findViewById(R.id.iv_add));
        // The menu is read once after the first tap and reused after each later tap on the add
        // button, so the same popup object serves every choice below.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(R.id.tv_code));
        // Without camera and storage permission, the scan-code choice shows a HintDialog instead
        // of starting the scanner.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintDialog);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(page.findViewById(R.id.iv_add));
        tap(menu.getContentView().findViewById(R.id.tv_code));
        // Once the permissions are granted, the same choice starts CaptureActivity.
        assertEquals(CaptureActivity.class.getName(), next(main));
        tap(page.findViewById(R.id.iv_add));
        tap(menu.getContentView().findViewById(R.id.tv_contacts));
        assertEquals(ContactsActivity.class.getName(), next(main));
        tap(page.findViewById(R.id.iv_add));
        tap(menu.getContentView().findViewById(R.id.tv_setting));
        assertEquals(SettingActivity.class.getName(), next(main));

        tap(page.findViewById(R.id.iv_add));
        tap(menu.getContentView().findViewById(R.id.tv_scan));
        // The scan choice opens the camera; its result is then delivered by hand as request code
        // 909 carrying a 3-byte photo, which is uploaded before ScanPaperResultActivity starts
        // with the file's url.
        assertEquals("com.luck.picture.lib.PictureSelectorCameraEmptyActivity", next(main));
        File photo = File.createTempFile("card", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        mine.onActivityResult(909, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent paper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScanPaperResultActivity.class.getName(), paper.getComponent().getClassName());
        // The upload came through whole: the server holds exactly the 3 bytes written to the
        // photo.
        assertEquals(3, server.file(paper.getStringExtra("url")).length);
    }
}
