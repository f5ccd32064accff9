/*
 * Drives UpdateCardActivity and QrCodeActivity under Robolectric after first storing a card on the
 * test backend, so the screens get a real id, a QR value and a place to save. The first test
 * refreshes the background, waits for the generated bitmap to replace the placeholder, saves it,
 * and reads the card back to find the stored file. The second test checks that the QR screen shows
 * the card's name and then shows an image.
 */
package com.evnoto.cardbook.main.tab1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CardStyleAndQrTest extends BackendTest {

    /**
     * Fetches the logged-in account's personal card from the server on each call, so values saved
     * by a screen are seen right away.
     */
    private static JsonObject card() {
        return JsonParser.parseString(post(ApiJson.GetMyPersonalCard, new JSONObject())).getAsJsonObject();
    }

    @Test
    public void updateCardShowsAndSavesAGeneratedBackground() throws Exception {
        login("13800000301");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "钱七").put("mobileStr", "13800000301"));
        JsonObject card = card();
        // The extras hand the activity the stored id, name and mobile, with avatar, email,
        // background and address all empty, so the background is the only value the test changes.
        UpdateCardActivity activity = Robolectric.buildActivity(UpdateCardActivity.class, new Intent()
                .putExtra("id", card.get("id").getAsString()).putExtra("name", "钱七").putExtra("mobile", "13800000301")
                .putExtra("avatar", "").putExtra("email", "").putExtra("background", "").putExtra("address", "")).setup().get();
        assertEquals("钱七", ((TextView) activity.findViewById(R.id.tv_name_new)).getText().toString());
        ImageView background = activity.findViewById(R.id.iv_bg_image_new);
        tap(activity.findViewById(R.id.iv_refresh));
        // The placeholder is 64 pixels wide; the generated background is far wider.
        waitUntil(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth() > 100);
        // The save comes after the wait, so the background being saved is the generated one and
        // not the placeholder.
        tap(activity.findViewById(R.id.tv_chang));
        waitForToast("修改成功");
        // The stored background must be non-empty and must name a file that the test server holds
        // with at least one byte.
        String saved = card().get("background").getAsString();
        assertNotEquals("", saved);
        assertTrue(server.file(saved).length > 0);
    }

    @Test
    public void qrCodeShowsTheCardsNameAndQrImage() throws Exception {
        login("13800000302");
        post(ApiJson.UpdatePersonalCard, new JSONObject().put("name", "孙八"));
        JsonObject card = card();
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, new Intent().putExtra("name", "孙八")
                .putExtra("qrcode", card.get("qrcode").getAsString()).putExtra("avatar", "")).setup().get();
        assertEquals("孙八", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        ImageView qr = activity.findViewById(R.id.iv_qrcode);
        // Only the arrival of a drawable is checked, not what it shows.
        waitUntil(() -> qr.getDrawable() != null);
    }
}
