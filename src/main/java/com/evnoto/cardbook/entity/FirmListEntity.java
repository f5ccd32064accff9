/*
 * Models the reply listing the user's company cards: result holds one entry per card with its id,
 * images, name, position, contacts, address and company name, all as read-only strings.
 */
package com.evnoto.cardbook.entity;

import java.util.List;

/**
 * The user's company cards.
 */
public class FirmListEntity {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        // Returned as it is held, so null when the reply has no result, unlike
        // AddressListEntity.getResult.
        return result;
    }

    public static class ResultBean {
        private String id;
        private String avatar;
        private String background;
        private String name;
        private String position;
        /**
         * Carries the phones as one text, not as a list.
         */
        private String mobileStr;
        private String email;
        private String address;
        private String companyName;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBackground() {
            return background;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getMobileStr() {
            return mobileStr;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
