package com.evnoto.cardbook.utils.wxUnit;

import com.evnoto.cardbook.App;
import com.evnoto.cardbook.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: hands an order that the server signed to WeChat; WXPayEntryActivity gets the answer.
 */
public class WeChatShareUtils {
    private static WeChatShareUtils instance;
    private final IWXAPI api;

    private WeChatShareUtils() {
        api = WXAPIFactory.createWXAPI(App.getInstance(), Constants.APP_ID);
        // Registration happens once, when the singleton is created.
        api.registerApp(Constants.APP_ID);
    }

    /**
     * synchronized keeps two threads from making two instances.
     */
    public static synchronized WeChatShareUtils getInstance() {
        if (instance == null) {
            instance = new WeChatShareUtils();
        }
        return instance;
    }

    /**
     * Answers whether WeChat took the request (false when WeChat is not installed).
     */
    public boolean onWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timestamp, String sign) {
        // Every field must equal what the server signed, or WeChat refuses the payment.
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        // WeChat Pay expects this fixed package value for app payments.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        return api.sendReq(req);
    }
}
