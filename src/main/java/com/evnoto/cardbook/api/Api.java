/*
 * Builds the Retrofit ApiService once and hands the same instance to every caller of
 * getApiService, using double-checked locking on Api.class over the volatile field that the
 * constructor writes. The getUrl methods turn a WsMethod into a relative "module/action.html" path
 * with a sign query.
 */
package com.evnoto.cardbook.api;

import com.evnoto.cardbook.base.BaseApi;
import com.evnoto.cardbook.utils.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class Api {

    public static final String Token = "";
    public static String HOST = "";
    public static String HOST_H5 = "";

    private static volatile ApiService apiService;

    private Api() {
        this.apiService = new BaseApi().getRetrofit(HOST).create(ApiService.class);
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (Api.class) {
                if (apiService == null) {
                    new Api();
                }
            }
        }
        return apiService;
    }

    /**
     * 接口地址
     */
    public static String getUrl(WsMethod wsMethod, List<NameValuePair> valuePairs) {
        String url = "";
        // Only user_do_login has a case; any other constant leaves url at its initial value.
        switch (wsMethod) {
            case user_do_login:
                url = getUrl("user", "do_login", valuePairs);
                break;
        }
        return url;
    }

    /**
     * 获取接口地址
     */
    public static String getUrl(String module, String action, List<NameValuePair> valuePairs) {
        // For example, module "user" and action "do_login" yield "user/do_login.html?sign="
        // followed by StringUtils.getMD5Str applied to getSing(valuePairs) with "&token="
        // appended.
        return String.format("%s/%s.html?sign=%s", module, action, StringUtils.getMD5Str(StringUtils.getSing(valuePairs) + "&token="));
    }

    /**
     * URL枚举
     */
    public enum WsMethod {
        user_do_login;
    }
}
