/*
 * Models the address-book reply: result is a list of letter sections, and each section holds the
 * cards filed under its firstLetter. Each card carries the id, avatar, name, position and company
 * name that one list row needs.
 */
package com.evnoto.cardbook.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the address book, grouped by the first letter of each name.
 */
public class AddressListEntity {
    private List<ResultBean> result;

    /** A reply without a result list reads as an empty list. */
    public List<ResultBean> getResult() {
        // A fresh empty list comes back on each call, so anything added to it while result is null
        // is not stored.
        return result == null ? new ArrayList<>() : result;
    }

    public static class ResultBean {
        private String firstLetter;
        private List<CardListBean> cardList;

        public String getFirstLetter() {
            return firstLetter;
        }

        public List<CardListBean> getCardList() {
            // Unlike getResult, a missing cardList comes back as null.
            return cardList;
        }

        public static class CardListBean {
            private String id;
            private String avatar;
            private String name;
            private String position;
            private String companyName;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
