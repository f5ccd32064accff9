package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK, a payment service that is not served: payV2 answers that the order
 * was not paid (resultStatus "4000"). Only a test's own call to answerPaid makes it answer paid.
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether payV2 answers paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Unlike the real SDK, this opens no payment screen.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "订单支付失败");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
