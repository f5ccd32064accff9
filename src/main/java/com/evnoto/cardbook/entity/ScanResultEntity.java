/*
 * Holds the recognised card fields as read-only strings: name, mobile, company, position, address,
 * phone, email and website. Any of them stays null when the reply leaves it out.
 */
package com.evnoto.cardbook.entity;

/**
 * The card behind a scanned code or read from a paper card.
 */
public class ScanResultEntity {
    private String name;
    private String mobile;
    private String companyName;
    private String position;
    private String address;
    private String tel;
    private String email;
    private String website;

    public String getName() {
        return name;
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

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
