package com.evnoto.cardbook.entity;

import java.io.Serializable;

/**
 * The user as login answers it: the token, the phone, the user id, the ID-check flag and any bound
 * WeChat identity.
 */
public class UserEntity implements Serializable {
    private String token;
    private String mobile;
    private String userId;
    /**
     * idCardVerified is a String, not a boolean, so callers compare its text.
     */
    private String idCardVerified;
    /**
     * Null when no WeChat identity is bound.
     */
    private OauthInfoEntity oauthInfo;

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdCardVerified() {
        return idCardVerified;
    }

    public OauthInfoEntity getOauthInfo() {
        return oauthInfo;
    }
}
