/*
 * Read-only strings from a reply, with getters only; a field the reply leaves out stays null.
 */
package com.evnoto.cardbook.entity;

/**
 * The user's avatar, name and phone.
 */
public class UserInfoEntity {
    private String avatar;
    private String name;
    private String mobile;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
