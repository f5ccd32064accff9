/*
 * Drives the scan and import screens under Robolectric against the server that BackendTest talks
 * to, and checks what ends up in the signed-in account's friend list. frame builds camera preview
 * bytes that CaptureActivity decodes. The test hands the decoded code on to ScanResultActivity, as
 * the app would. A QR photo is uploaded for ScanPaperResultActivity, the Contacts provider feeds
 * ContactsActivity, and friends/names read the server's list back afterwards. Several tests call
 * login with two numbers in turn so that one account's card is added by another. Each test uses
 * numbers of its own, so no test sees friends added by another.
 */
package com.evnoto.cardbook.main.tab1.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab1.message.MessageActivity;
import com.evnoto.cardbook.widget.scan.android.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

public class ScanAndImportTest extends BackendTest {

    /** A camera preview frame (NV21) showing the QR code of that text, or plain grey without one. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full-size luminance plane of width*height bytes followed by interleaved chroma
        // at quarter size, so 1.5 bytes per pixel; 320x240 gives 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is mid-grey luminance and neutral chroma, so a frame without text carries no pattern
        // to decode.
        java.util.Arrays.fill(frame, (byte) 128);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    // Only the luminance plane is written, with the 200x200 code shifted 20 pixels
                    // right and down: dark modules become 0 and light ones 255. The frame must be
                    // at least 220 pixels each way for the code to land inside the picture.
                    frame[(y + 20) * width + x + 20] = (byte) (qr.get(x, y) ? 0 : 255);
                }
            }
        }
        return frame;
    }

    private static JsonArray friends() {
        // The reply is a JSON array of letter groups, each holding a cardList of cards.
        return JsonParser.parseString(post(ApiJson.GetMyFriendList, new JSONObject())).getAsJsonArray();
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        // Names follow the server's group order, then card order within a group; trim drops the
        // last space, and an empty list yields an empty string.
        for (com.google.gson.JsonElement letter : friends()) {
            for (com.google.gson.JsonElement card : letter.getAsJsonObject().getAsJsonArray("cardList")) {
                names.append(card.getAsJsonObject().get("name").getAsString()).append(' ');
            }
        }
        return names.toString().trim();
    }

    @Test
    public void theScannerOpensTheCardBehindAQrCodeAndAddsIt() throws Exception {
        login("13800000501");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "扫码人").put("mobileStr", "13800000501").put("companyName", "扫码公司"));
        // The first account's card code is taken from the qrcode field of its own card, before
        // switching to the second account.
        String code = cardCode(new JSONObject(post(ApiJson.GetMyPersonalCard, new JSONObject())).getString("qrcode"));
        login("13800000502");
        // Registers camera 0 so the scanner finds a camera; the no-camera test clears this list
        // again.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        // Robolectric never creates the preview surface itself, so its callbacks are fired by hand
        // before the scanner's camera field is read.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = (Camera) getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The frames passed below are built at this same 320x240 size.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // A blank frame must start nothing, so only a real code leads on to the result screen.
        shadowOf(camera).invokePreviewCallback(frame(null, 320, 240));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        shadowOf(camera).invokePreviewCallback(frame(code, 320, 240));
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(code, result.getStringExtra("code"));
        assertTrue(scanner.isFinishing());

        // The scanner's own intent, carrying the "code" extra, starts the result screen.
        ScanResultActivity card = Robolectric.buildActivity(ScanResultActivity.class, result).setup().get();
        // The name appears only after the card has loaded, so the test polls rather than asserting
        // at once.
        waitUntil(() -> "扫码人".equals(((TextView) card.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("13800000501", ((TextView) card.findViewById(R.id.tv_mobile)).getText().toString());
        tap(card.findViewById(R.id.tv_add));
        waitForToast("添加成功");
        // Exactly one name proves the second account had no friends before the add.
        assertEquals("扫码人", names());
    }

    @Test
    public void withoutACameraTheScannerSaysSoAndCloses() throws Exception {
        ShadowCamera.clearCameraInfo();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        waitForToast("未检测到摄像头");
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessageAndCannotBeAdded() throws Exception {
        login("13800000503");
        // "nope" was never issued by the server, so loading fails.
        ScanResultActivity card = Robolectric.buildActivity(ScanResultActivity.class, new Intent().putExtra("code", "nope")).setup().get();
        waitForToast("无效的名片二维码");
        // Add after a failed load gives a different toast, showing no card was kept to add.
        tap(card.findViewById(R.id.tv_add));
        waitForToast("添加失败，请重新扫描名片");
    }

    @Test
    public void aPaperCardIsReadFromItsPhotoAndAdded() throws Exception {
        login("13800000504");
        // The UTF-8 hint keeps the Chinese MECARD fields intact in the code.
        BitMatrix qr = new QRCodeWriter().encode("MECARD:N:纸片人;TEL:13912345678;EMAIL:paper@example.com;ORG:纸业公司;ADR:杭州;;",
                BarcodeFormat.QR_CODE, 300, 300, java.util.Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage photo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // The 300x300 code sits inside a 50-pixel white border of a 400x400 image: pixel
                // (x, y) shows module (x-50, y-50), and everything outside the square is white.
                boolean dark = x >= 50 && y >= 50 && x < 350 && y < 350 && qr.get(x - 50, y - 50);
                photo.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        // The PNG is sent base64-encoded behind a data-URI prefix; the returned url is what the
        // paper-card screen reads.
        String url = new JSONObject(post(ApiJson.Upload_Image, new JSONObject().put("base64Data",
                "data:image/jpg;base64," + Base64.getEncoder().encodeToString(png.toByteArray())))).getString("url");

        ScanPaperResultActivity card = Robolectric.buildActivity(ScanPaperResultActivity.class, new Intent().putExtra("url", url)).setup().get();
        EditText name = card.findViewById(R.id.tv_name);
        EditText mobile = card.findViewById(R.id.tv_mobile);
        waitUntil(() -> "纸片人".equals(name.getText().toString()));
        assertEquals("13912345678", mobile.getText().toString());
        assertEquals("纸业公司", ((EditText) card.findViewById(R.id.tv_companyName)).getText().toString());
        mobile.setText("1391234");
        tap(card.findViewById(R.id.tv_add));
        // A 7-digit mobile is rejected while the name is still valid.
        waitForToast("请输入正确的手机号");
        name.setText("");
        tap(card.findViewById(R.id.tv_add));
        // The mobile is still 1391234 here, yet the name prompt appears, so the name is checked
        // before the mobile.
        waitForToast("请输入姓名");
        name.setText("纸片人甲");
        mobile.setText("13912345678");
        tap(card.findViewById(R.id.tv_add));
        waitForToast("添加成功");
        // The edited name is stored, not the decoded one.
        assertEquals("纸片人甲", names());
    }

    /** The test's own contacts, as the phone's contacts provider would hand them out. */
    public static class Contacts extends ContentProvider {
        static MatrixCursor cursor;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "phonebook_label"});
            // The rows are out of label order, and the first number contains spaces.
            cursor.addRow(new Object[]{"139 0000 0002", "Zoe", "Z"});
            cursor.addRow(new Object[]{"13900000001", "安娜", "A"});
            cursor.addRow(new Object[]{"13900000003", "Bob", "B"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void chosenContactsAreImportedIntoTheAddressBook() throws Exception {
        login("13800000505");
        // Registering under the contacts authority routes ContactsActivity's queries to the stub;
        // granting READ_CONTACTS lets the activity read it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getChildCount() == 3);
        // Row 0 is the "A" entry although the cursor listed "Z" first, so the screen sorts by
        // label.
        assertEquals("安娜", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("A", ((TextView) list.getChildAt(0).findViewById(R.id.tv_index)).getText().toString());
        assertTrue(Contacts.cursor.isClosed());
        tap(activity.findViewById(R.id.mTvConfirm));
        waitForToast("请选择联系人");
        tap(list.getChildAt(0).findViewById(R.id.ll_layout));
        // After sorting, rows 0 and 2 are the A and Z contacts, giving the two imports the toast
        // counts.
        tap(list.getChildAt(2).findViewById(R.id.ll_layout));
        tap(activity.findViewById(R.id.mTvConfirm));
        waitForToast("成功导入2位联系人");
        assertTrue(activity.isFinishing());
        // Both chosen contacts are imported, including the number with spaces, and the unchosen
        // one is not.
        assertEquals("安娜 Zoe", names());
    }

    @Test
    public void addingSomeonesCardTellsThemInTheirMessages() throws Exception {
        login("13800000506");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "被加者").put("mobileStr", "13800000506"));
        String code = cardCode(new JSONObject(post(ApiJson.GetMyPersonalCard, new JSONObject())).getString("qrcode"));
        login("13800000507");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "加人者").put("mobileStr", "13800000507"));
        // The second account adds the first account's card through the API alone, with no screen
        // involved.
        post(ApiJson.AddFriendByCode, new JSONObject().put("code", code));
        login("13800000506");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Waiting for the row's content view as well as the count makes sure the row is filled
        // before its text is read.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_content) != null);
        assertEquals("加人者添加了您的名片", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
