/*
 * Six string fields with getters and no setters; nothing in this class assigns them, so each
 * getter returns null until something outside fills the fields. Being Serializable, an instance
 * can be put into an Intent or Bundle as a whole.
 */
package com.evnoto.cardbook.entity;

import java.io.Serializable;

/**
 * What résumé recognition read: it prefills the personal card.
 */
public class UserScanEntity implements Serializable {
    private String name;
    private String email;
    private String address;
    private String mobile;
    private String companyName;
    private String position;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }
}
