/*
 * Holds one company as the client builds it for a company card, with a setter for each field
 * except id, so a screen can fill it field by field before it is sent.
 */
package com.evnoto.cardbook.entity;

/**
 * One company of a company card as the client sends it, in the JSON array of "companyStr".
 */
public class CompanyEntity {
    /**
     * id has no setter; the two-argument constructor sets it, and it stays null when the
     * no-argument constructor is used.
     */
    private String id;
    private String name;
    private String position;
    private String address;
    private String tel;
    private String industry;
    private String department;
    private String website;
    private String business;
    /**
     * taxNo, accountBank and accountNo are plain strings with no format check here.
     */
    private String taxNo;
    private String accountBank;
    private String accountNo;

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public CompanyEntity() {
    }

    /**
     * Sets only id and name; every other field stays null until its setter is called.
     */
    public CompanyEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
