package com.evnoto.cardbook;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.entity.UserEntity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cardserver.CardServer;

/** Starts the backend stand-in once and points ApiJson.HOST at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static CardServer server;

    @Before
    public void pointAtBackend() throws IOException {
        if (server == null) {
            server = new CardServer(0).start();
        }
        ApiJson.HOST = server.url();
    }

    /** Logs the phone in through the app's own calls and keeps the user as the app does. */
    protected static UserEntity login(String mobile) throws Exception {
        ApiJson.getJson(new JSONObject().put("mobile", mobile), ApiJson.Send_Code_Model, "1");
        String reply = ApiJson.getJson(new JSONObject().put("mobile", mobile)
                .put("verifyCode", server.users.verifyCode(mobile)), ApiJson.Login_Model, "1");
        UserEntity user = new Gson().fromJson(BaseActivity.getResult(reply), UserEntity.class);
        App.saveAsPerson(user);
        return user;
    }
}
