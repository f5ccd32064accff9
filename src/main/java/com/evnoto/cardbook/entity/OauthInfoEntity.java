/*
 * Holds the WeChat profile fields from a login reply as read-only strings. It is Serializable so
 * it can travel inside UserEntity, which is Serializable too.
 */
package com.evnoto.cardbook.entity;

import java.io.Serializable;

/**
 * The WeChat identity that a login with loginType "3" binds to the phone.
 */
public class OauthInfoEntity implements Serializable {
    /**
     * openid and unionid identify the WeChat account; the other fields are profile details such as
     * nickname, place and avatar url.
     */
    private String openid;
    private String nickname;
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
