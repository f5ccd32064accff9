/*
 * Reads resultStatus straight from the raw map, then splits result on '&' and takes the value of
 * each pair whose text starts with result_code or auth_code. When removeBrackets is true, one pair
 * of surrounding double quotes is stripped from each value.
 */
package com.evnoto.cardbook.tool.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * What Alipay's authorisation answered: resultStatus, and the result_code and auth_code read from
 * its "key=value&..." result.
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three values null.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        String result = rawResult == null ? null : rawResult.get("result");
        // An empty or missing result leaves resultCode and authCode null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int equals = pair.indexOf('=');
            // Pairs with no '=' are skipped; only the first '=' splits, so a value may contain
            // more '='.
            if (equals < 0) {
                continue;
            }
            String value = pair.substring(equals + 1);
            // With removeBrackets, auth_code="A1" gives A1. A lone quote, of length 1, is kept as
            // it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Matched by prefix on the whole pair; if a key appears twice, the later pair's value
            // wins.
            if (pair.startsWith("result_code")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
