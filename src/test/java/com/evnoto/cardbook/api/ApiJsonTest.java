/*
 * Exercises ApiJson's request helpers against the test backend of BackendTest and reads each reply
 * through BaseActivity's static field readers. One test logs in and fetches the config, once with
 * an empty JSONObject body and once with a null body. Another clears the token first and expects a
 * refusal. The last uploads a temporary text file and compares the bytes the server stored with
 * the local file.
 */
package com.evnoto.cardbook.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnoto.cardbook.App;
import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;

public class ApiJsonTest extends BackendTest {

    @Test
    public void getJsonSendsTheStoredToken() throws Exception {
        login("13800000001");
        assertTrue(App.is_login());
        String reply = ApiJson.getJson(new JSONObject(), ApiJson.GetConfig, "0");
        assertEquals("1", BaseActivity.getStatus(reply));
        NumEntity config = new Gson().fromJson(BaseActivity.getResult(reply), NumEntity.class);
        assertEquals("1", config.getAllowShareCard());
        // A null body is accepted as well, and the reply status is still "1".
        assertEquals("1", BaseActivity.getStatus(ApiJson.getJson(null, ApiJson.GetConfig, "0")));
    }

    @Test
    public void withoutATokenTheServerAnswers1006() throws Exception {
        // An empty token leaves the request unauthenticated, so the expected answer is status "0"
        // with code "1006".
        PreferencesManager.getInstance().setToken("");
        String reply = ApiJson.getJson(new JSONObject(), ApiJson.GetConfig, "0");
        assertEquals("0", BaseActivity.getStatus(reply));
        assertEquals("1006", BaseActivity.getCode(reply));
    }

    @Test
    public void uploadFileStoresTheFileAtTheAnsweredUrl() throws Exception {
        login("13800000003");
        File file = File.createTempFile("resume", ".txt");
        // The content is written as UTF-8 with multi-byte characters, so the byte comparison below
        // also proves the upload did not re-encode the text.
        Files.write(file.toPath(), "姓名: 张三".getBytes(StandardCharsets.UTF_8));
        String reply = ApiJson.uploadFile(file.getPath(), ApiJson.Upload_File, "0", MediaType.parse("text/*"));
        assertEquals("1", BaseActivity.getStatus(reply));
        String url = new Gson().fromJson(BaseActivity.getResult(reply), UpLoadEntity.class).getUrl();
        // The answered URL must start with the configured HOST, which is what lets server.file
        // look the stored bytes up.
        assertTrue(url.startsWith(ApiJson.HOST));
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.file(url));
    }
}
