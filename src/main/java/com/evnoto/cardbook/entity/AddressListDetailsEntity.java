/*
 * Holds a friend's card as parsed from a reply, read through getters only. Phones, WeChat ids and
 * Alipay accounts each carry a modified flag per row. cardModifyList names the changed fields of
 * the card itself, and each company keeps its own companyModifyList. The one value the client
 * writes is a company's select mark.
 */
package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * A friend's card as the address book shows it, with the user's remark, group and the fields changed since
 * it was last read; type "2" is a company card.
 */
public class AddressListDetailsEntity {
    private String name;
    private String avatar;
    private String address;
    private String qq;
    private String tiktok;
    private String offcialAccount;
    private String cardGroupName;
    /**
     * A string, so compare it with "2" by value through equals, not with ==.
     */
    private String type;
    private String email;
    /**
     * mobileStr is a single text kept beside the mobiles list; nothing here keeps the two in step.
     */
    private String mobileStr;
    private String cardUpdateRemindTo;
    /**
     * A primitive long, so it stays 0 unless the reply sets a gallery id.
     */
    private long cardGalleryId;
    /**
     * These lists are returned as they are held, so a list the reply leaves out comes back null,
     * unlike PersonalCardEntity, which substitutes empty lists.
     */
    private List<MobilesBean> mobiles;
    private List<WechatsBean> wechats;
    private List<AlipaysBean> alipays;
    private List<CompanysBean> companys;
    /**
     * Each entry names, in fieldName, one card-level field reported as changed.
     */
    private List<CardModifyListBean> cardModifyList;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getQq() {
        return qq;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getOffcialAccount() {
        return offcialAccount;
    }

    public String getCardGroupName() {
        return cardGroupName;
    }

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileStr() {
        return mobileStr;
    }

    public String getCardUpdateRemindTo() {
        return cardUpdateRemindTo;
    }

    public long getCardGalleryId() {
        return cardGalleryId;
    }

    public List<MobilesBean> getMobiles() {
        return mobiles;
    }

    public List<WechatsBean> getWechats() {
        return wechats;
    }

    public List<AlipaysBean> getAlipays() {
        return alipays;
    }

    public List<CompanysBean> getCompanys() {
        return companys;
    }

    public List<CardModifyListBean> getCardModifyList() {
        return cardModifyList;
    }

    /** modified is "1" when the owner changed this row since it was last read. */
    public static class MobilesBean {
        private String mobile;
        private String modified;

        public String getMobile() {
            return mobile;
        }

        public String getModified() {
            return modified;
        }
    }

    /**
     * Same modified rule as MobilesBean, for WeChat ids.
     */
    public static class WechatsBean {
        private String wechat;
        private String modified;

        public String getWechat() {
            return wechat;
        }

        public String getModified() {
            return modified;
        }
    }

    /**
     * Same modified rule as MobilesBean, for Alipay accounts.
     */
    public static class AlipaysBean {
        private String alipay;
        private String modified;

        public String getAlipay() {
            return alipay;
        }

        public String getModified() {
            return modified;
        }
    }

    /**
     * One company of the card, with its own change list; select is the only field the client can
     * write.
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
         * False until setSelect is called.
         */
        private boolean select;
        /**
         * Field names changed in this company alone, kept apart from the card-level
         * cardModifyList.
         */
        private List<CompanyModifyListBean> companyModifyList;

        public String getName() {
            return name;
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

        public String getIndustry() {
            return industry;
        }

        public String getDepartment() {
            return department;
        }

        public String getWebsite() {
            return website;
        }

        public String getBusiness() {
            return business;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public String getAccountBank() {
            return accountBank;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<CompanyModifyListBean> getCompanyModifyList() {
            return companyModifyList;
        }

        public static class CompanyModifyListBean {
            private String fieldName;

            public String getFieldName() {
                return fieldName;
            }
        }
    }

    public static class CardModifyListBean {
        private String fieldName;

        public String getFieldName() {
            return fieldName;
        }
    }
}
