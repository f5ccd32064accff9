package com.evnoto.cardbook.entity;

/**
 * A company found by name search, with its bank, tax number, address and phone.
 */
public class CompanyInfoEntity {
    /**
     * No setter or constructor writes these fields, so each stays null unless it is filled from
     * outside the class.
     */
    private String name;
    private String accountBank;
    private String accountNo;
    private String taxNo;
    private String address;
    private String tel;

    public String getName() {
        return name;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }
}
