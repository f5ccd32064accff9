package com.evnoto.cardbook.entity;

/**
 * The user's bonus and the member fee, with the amount left to pay; all values arrive as strings.
 */
public class AskGptEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Every field is a String with no setter, so any sum on the amounts needs parsing first, and a
     * missing field reads as null.
     */
    public static class ResultBean {
        private String payAmount;
        private String userBonus;
        private String memberFee;
        private String bonusTip;
        private String eachdayFee;

        public String getPayAmount() {
            return payAmount;
        }

        public String getUserBonus() {
            return userBonus;
        }

        public String getMemberFee() {
            return memberFee;
        }

        public String getBonusTip() {
            return bonusTip;
        }

        public String getEachdayFee() {
            return eachdayFee;
        }
    }
}
