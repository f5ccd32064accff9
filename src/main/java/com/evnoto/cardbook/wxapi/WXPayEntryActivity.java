/*
 * Receives WeChat's payment response through IWXAPI.handleIntent, both on creation and when an
 * existing instance gets a new intent. It reports the response to a static listener and finishes.
 * Only errCode 0 counts as success; any other code, including a cancel, goes to onPayError. With
 * no listener set, the response is dropped and the screen still closes.
 */
package com.evnoto.cardbook.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnoto.cardbook.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback after a payment: tells the registered listener whether it was paid (errCode 0)
 * and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so the paying screen can register it before WeChat starts this activity. It stays set
     * until it is replaced.
     */
    private static WXPayResultListener listener;
    private IWXAPI api;

    public static void setWXPayResultListener(WXPayResultListener payResultListener) {
        listener = payResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in line with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onPaySuccess();
            } else {
                listener.onPayError();
            }
        }
        finish();
    }

    public interface WXPayResultListener {
        void onPaySuccess();

        void onPayError();
    }
}
