/*
 * Checks the personal card page inside MainActivity, the card detail screen and the editor against
 * the local backend. Cards are saved straight through post() as the logged-in user before screens
 * are built, then each test runs the looper until the loaded values (name, cover image, share
 * code) appear in views or in private fields read with getField. Taps are checked by the class of
 * the next started activity, by the latest popup or dialog, and by toasts. The resume-recognition
 * path is driven by calling the page's onActivityResult directly with a file or content uri,
 * standing for the document the user would pick.
 */
package com.evnoto.cardbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.entity.UserScanEntity;
import com.evnoto.cardbook.main.tab1.PersonDetailActivity;
import com.evnoto.cardbook.main.tab1.PersonEditActivity;
import com.evnoto.cardbook.main.tab1.PersonFragment;
import com.evnoto.cardbook.main.tab1.UpdateCardActivity;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.main.tab2.dialog.FirstDialog;
import com.evnoto.cardbook.utils.PreferencesManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PersonPagesTest extends BackendTest {

    /**
     * PersonFragment sits one level down, in the child fragment manager of one of the activity's
     * fragments, so each top-level fragment's children are searched; the test fails if none is
     * found.
     */
    private static PersonFragment person(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof PersonFragment) {
                    return (PersonFragment) page;
                }
            }
        }
        throw new AssertionError("no PersonFragment");
    }

    /**
     * Reads the application's record, so starts made by any activity or fragment are seen; each
     * call consumes one start.
     */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Counts every FirstDialog shown in this test, not just the latest, so a test can tell how
     * many times the main screen offered it.
     */
    private static long firstUseDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FirstDialog).count();
    }

    /** Shares through the popup that the tap opens, and answers whether the popup closed again. */
    private static void share(View button, Activity host) {
        // The popup is taken as the latest one the application recorded, so it has to be read
        // right after the tap that opens it.
        tap(button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_wechat));
        // Choosing the share target must close the popup again.
        assertEquals(false, popup.isShowing());
    }

    /** A document provider whose files can't be opened here, as a remote one's may not. */
    public static class Remote extends android.content.ContentProvider {
        /**
         * query answers null and the provider opens no files, so a content uri under its authority
         * gives the page no local file to read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCardPageShowsSharesAndOpensTheCardScreens() throws Exception {
        login("13800000831");
        // The card is saved before the screen is built, so the page's first load already finds it.
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "陈一").put("mobileStr", "13800000831").put("email", "chen@example.com"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonFragment page = person(main);
        View view = page.getView();
        waitUntil(() -> "陈一".equals(((TextView) view.findViewById(R.id.tv_name)).getText().toString()));
        // img is the page's private cover bitmap; the test waits until it has loaded before
        // sharing.
        waitUntil(() -> getField(page, "img") != null);
        // Exactly one first-use dialog has shown in this test by now, even with a card saved.
        assertEquals(1, firstUseDialogs());

        share(view.findViewById(R.id.iv_share_weixin), main);
        // Once sharing is done the translucent layer over the main screen is hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.mViewTranslucent).getVisibility());
        // A cover that already measures 300x240 is the thumbnail itself, and stays the page's.
        Bitmap cover = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        java.lang.reflect.Field img = PersonFragment.class.getDeclaredField("img");
        img.setAccessible(true);
        // The page's cover is replaced with an immutable 300x240 bitmap; the assert after sharing
        // checks the share left that bitmap unrecycled.
        img.set(page, cover);
        share(view.findViewById(R.id.iv_share_weixin), main);
        assertEquals(false, cover.isRecycled());

        tap(view.findViewById(R.id.iv_qrcode));
        assertEquals(QrCodeActivity.class.getName(), next());
        tap(view.findViewById(R.id.layout_item));
        assertEquals(PersonDetailActivity.class.getName(), next());
        tap(view.findViewById(R.id.iv_edit_style));
        assertEquals(UpdateCardActivity.class.getName(), next());

        tap(view.findViewById(R.id.iv_edit));
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(edit.getContentView().findViewById(R.id.tv_edit));
        assertEquals(PersonEditActivity.class.getName(), next());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(view.findViewById(R.id.iv_edit));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recognition));
        // With storage permission, the recognition choice asks for a document through
        // ACTION_GET_CONTENT, started for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        File resume = File.createTempFile("resume", ".txt");
        Files.write(resume.toPath(), "姓名：陈二\n公司：晨光公司\n联系电话 13900001111\n".getBytes(StandardCharsets.UTF_8));
        // The chosen document comes back by hand with request code 123; its name, company and
        // phone lines return as a UserScanEntity in the intent that starts PersonEditActivity.
        page.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(resume)));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent prefilled = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonEditActivity.class.getName(), prefilled.getComponent().getClassName());
        UserScanEntity scanned = (UserScanEntity) prefilled.getSerializableExtra("userScanEntity");
        assertEquals("陈二", scanned.getName());
        assertEquals("13900001111", scanned.getMobile());
        assertEquals("晨光公司", scanned.getCompanyName());

        // Building the editor from that intent fills the name and phone fields and shows one phone
        // row.
        PersonEditActivity editor = Robolectric.buildActivity(PersonEditActivity.class, prefilled).setup().get();
        waitUntil(() -> ((ViewGroup) editor.findViewById(R.id.ll_phone)).getChildCount() == 1);
        assertEquals("陈二", ((TextView) editor.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13900001111", ((TextView) editor.findViewById(R.id.et_tel)).getText().toString());

        // A document that is no local file is passed over; a refused upload closes its dialog.
        Robolectric.setupContentProvider(Remote.class, "nowhere");
        // This uri belongs to the Remote provider, so the page finds no local file in it.
        page.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/resume.txt")));
        // An empty token makes the server refuse the upload of the local file that follows.
        PreferencesManager.getInstance().setToken("");
        page.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(resume)));
        waitForToast("登录已失效，请重新登录");
        // Waits until the latest dialog, the one shown for the upload, has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutACardTheFirstUseDialogShowsAndSharingOffIsRefused() throws Exception {
        login("13800000832");
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no card saved, the test expects two first-use dialogs once this main screen has
        // loaded.
        waitUntil(() -> firstUseDialogs() == 2);

        PersonDetailActivity empty = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        // Without a card, the update tap on the detail screen answers with the no-card toast.
        tap(empty.findViewById(R.id.iv_update));
        waitForToast("暂无名片");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "陈三"));
        // Sharing is switched off with "0" after the card exists; the next page then holds the
        // share code the test waits for, and the share tap is refused with a toast.
        post(ApiJson.AllowShareCard, new JSONObject().put("allowShareCard", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonFragment page = person(main);
        waitUntil(() -> "2031".equals(getField(page, "share_code")));
        tap(page.getView().findViewById(R.id.iv_share_weixin));
        waitForToast("用户不允许分享名片");
    }

    @Test
    public void theCardScreenReloadsAfterAnEditAndShares() throws Exception {
        login("13800000833");
        // Two numbers joined by a comma in mobileStr give two phone rows on the detail screen.
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "陈四").put("mobileStr", "13800000833,13800000834")
                .put("hobby", "围棋"));
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PersonDetailActivity> controller = Robolectric.buildActivity(PersonDetailActivity.class).setup();
        PersonDetailActivity detail = controller.get();
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil(() -> "陈四".equals(name.getText().toString()));
        assertEquals("围棋", ((TextView) detail.findViewById(R.id.tv_hobby)).getText().toString());
        RecyclerView phones = detail.findViewById(R.id.rv_phone);
        waitUntil(() -> phones.getChildCount() == 2);

        // The edit tap starts PersonEditActivity for a result; the card is then changed on the
        // server and RESULT_OK is handed back by hand, which makes the detail screen load again
        // and show the new name.
        tap(detail.findViewById(R.id.iv_edit));
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PersonEditActivity.class.getName(), edit.getComponent().getClassName());
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "陈四郎").put("mobileStr", "13800000833"));
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> "陈四郎".equals(name.getText().toString()));

        // Sharing waits for the cover image to load, then the QR code and update buttons are
        // checked by the screens they start.
        waitUntil(() -> getField(detail, "img") != null);
        share(detail.findViewById(R.id.iv_share_weixin), detail);
        tap(detail.findViewById(R.id.iv_qrcode));
        assertEquals(QrCodeActivity.class.getName(), next());
        tap(detail.findViewById(R.id.iv_update));
        assertEquals(UpdateCardActivity.class.getName(), next());
    }
}
