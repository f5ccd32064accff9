/*
 * Holds one of the user's cards as the server returns it: string fields for contact and profile
 * details, a gallery id, and four lists of phones, WeChat ids, Alipay accounts and companies. The
 * list getters never return null, so callers can loop without checks. Each list entry has setters,
 * so a screen can edit entries in place.
 */
package com.evnoto.cardbook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A personal or company card of the user; qrcode is the url of the card's QR image.
 */
public class PersonalCardEntity {
    private String id;
    private String name;
    private String avatar;
    private String qrcode;
    private String email;
    private String address;
    /**
     * Holds the phones as one text beside the mobiles list; the class does not derive one from the
     * other.
     */
    private String mobileStr;
    private String background;
    private String tel;
    private String originAddress;
    /**
     * Stays the server's string; no date parsing happens here.
     */
    private String birthDate;
    private String tiktok;
    private String qq;
    private String offcialAccount;
    /**
     * companyName and position stand beside the companys list; nothing here keeps them in step.
     */
    private String companyName;
    private String position;
    private String skill;
    private String hobby;
    /**
     * A primitive long, so it reads 0 when the reply gives no gallery id.
     */
    private long cardGalleryId;
    private List<MobilesBean> mobiles;
    private List<WechatsBean> wechats;
    private List<AlipaysBean> alipays;
    /**
     * These four list fields may be null after parsing; read them through their getters, which
     * turn null into an empty list.
     */
    private List<CompanysBean> companys;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileStr() {
        return mobileStr;
    }

    public String getBackground() {
        return background;
    }

    public String getTel() {
        return tel;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getQq() {
        return qq;
    }

    public String getOffcialAccount() {
        return offcialAccount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getSkill() {
        return skill;
    }

    public String getHobby() {
        return hobby;
    }

    public long getCardGalleryId() {
        return cardGalleryId;
    }

    /** A list that the reply leaves out reads as an empty list. */
    public List<MobilesBean> getMobiles() {
        // The empty list is new on each call and is not stored, so anything added to it while the
        // field is null is lost; add entries only to a list the reply supplied.
        return mobiles == null ? new ArrayList<>() : mobiles;
    }

    public List<WechatsBean> getWechats() {
        return wechats == null ? new ArrayList<>() : wechats;
    }

    public List<AlipaysBean> getAlipays() {
        return alipays == null ? new ArrayList<>() : alipays;
    }

    /**
     * Empty for a card without companies, so callers can test isEmpty instead of checking for
     * null.
     */
    public List<CompanysBean> getCompanys() {
        return companys == null ? new ArrayList<>() : companys;
    }

    /**
     * Each entry wraps one phone; the setter lets a screen change it inside the list it holds.
     */
    public static class MobilesBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Each entry wraps one WeChat id, editable through setWechat.
     */
    public static class WechatsBean {
        private String wechat;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }

    /**
     * Each entry wraps one Alipay account, editable through setAlipay.
     */
    public static class AlipaysBean {
        private String alipay;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }
    }

    /**
     * Mirrors CompanyEntity's fields and adds select for the client's own mark; unlike
     * AddressListDetailsEntity.CompanysBean, it has setters and no change list.
     */
    public static class CompanysBean {
        private String name;
        private String position;
        private String address;
        private String tel;
        private String industry;
        private String department;
        private String website;
        private String business;
        private String taxNo;
        private String accountBank;
        private String accountNo;
        /**
         * False until setSelect is called, and held only on this object.
         */
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
