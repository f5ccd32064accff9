/*
 * Checks the reply readers on BaseActivity and BaseFragment, and BaseActivity's instance method
 * getObject, against three replies: a successful image upload, a refused code request, and an
 * empty reply from an unreachable host. The probe subclass exists only so that getObject can be
 * called on an instance.
 */
package com.evnoto.cardbook.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evnoto.cardbook.BackendTest;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.entity.UpLoadEntity;

import org.json.JSONObject;
import org.junit.Test;

public class ReplyHelpersTest extends BackendTest {

    @Test
    public void helpersReadTheFourFieldsOfAReply() throws Exception {
        login("13800000011");
        // Four base64 characters without padding make three bytes, and the length check on the
        // stored file below relies on that.
        String reply = ApiJson.getJson(new JSONObject().put("base64Data", "data:image/jpg;base64,AAEC"), ApiJson.Upload_Image, "0");
        assertEquals("1", BaseActivity.getStatus(reply));
        assertEquals("0", BaseActivity.getCode(reply));
        assertEquals("1", BaseFragment.getStatus(reply));
        BaseActivityProbe activity = new BaseActivityProbe();
        UpLoadEntity upload = activity.getObject(BaseActivity.getResult(reply), UpLoadEntity.class);
        assertEquals(3, server.file(upload.getUrl()).length);
        // Text that is not JSON makes getObject answer null instead of throwing.
        assertNull(activity.getObject("<html>", UpLoadEntity.class));

        // A refused request still carries every field, read here through BaseFragment's readers.
        String refused = ApiJson.getJson(new JSONObject().put("mobile", "12"), ApiJson.Send_Code_Model, "1");
        assertEquals("0", BaseFragment.getStatus(refused));
        assertEquals("请输入正确的手机号", BaseFragment.getMessage(refused));
        // The result field of a refusal reads as the four-letter text "null", not as a Java null.
        assertEquals("null", BaseFragment.getResult(refused));
    }

    @Test
    public void anEmptyBodyReadsAsEmpty() {
        // Nothing is expected to listen on port 1 of loopback, so getJson answers an empty string,
        // and each reader then answers "" for it.
        ApiJson.HOST = "http://127.0.0.1:1";
        String reply = ApiJson.getJson(new JSONObject(), ApiJson.GetConfig, "1");
        assertEquals("", reply);
        assertEquals("", BaseActivity.getStatus(reply));
        assertEquals("", BaseActivity.getCode(reply));
        assertEquals("", BaseActivity.getMessage(reply));
        assertEquals("", BaseFragment.getResult(reply));
    }

    /** getObject is an instance method; the probe only reaches it. */
    private static class BaseActivityProbe extends BaseActivity<BaseView, BasePresenter<BaseView>> {
        /**
         * Each hook is empty and both factories answer null, since the probe is created with new
         * and never run as an activity.
         */
        @Override public int getLayoutId() { return 0; }
        @Override public void initViews() { }
        @Override public void initListeners() { }
        @Override public void initData() { }
        @Override public BasePresenter<BaseView> createPresenter() { return null; }
        @Override public BaseView createView() { return null; }
    }
}
