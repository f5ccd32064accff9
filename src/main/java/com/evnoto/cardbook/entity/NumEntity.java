/*
 * Plain data holder for account switches, notification counts and verification flags, every field
 * a String with a getter and setter.
 */
package com.evnoto.cardbook.entity;

/**
 * Each accessor simply reads or writes its field with no checks, so values are kept exactly as
 * given, null included.
 */
public class NumEntity {
    private String allowShareCard;//名片共享开关
    private String cardUpdateRemind;//名片通知开关
    /**
     * Counts and switches are kept as text, so a caller must parse or compare strings, and null
     * means the value was never set.
     */
    private String friendNum;//好友通知数
    private String idCardVerified;//身份证验证
    private String hasSetPassword;//是否设置名片夹密码
    private String redNum;//红包通知数

    public String getAllowShareCard() {
        return allowShareCard;
    }

    public void setAllowShareCard(String allowShareCard) {
        this.allowShareCard = allowShareCard;
    }

    public String getCardUpdateRemind() {
        return cardUpdateRemind;
    }

    public void setCardUpdateRemind(String cardUpdateRemind) {
        this.cardUpdateRemind = cardUpdateRemind;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public String getIdCardVerified() {
        return idCardVerified;
    }

    public void setIdCardVerified(String idCardVerified) {
        this.idCardVerified = idCardVerified;
    }

    public String getHasSetPassword() {
        return hasSetPassword;
    }

    public void setHasSetPassword(String hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public String getRedNum() {
        return redNum;
    }

    public void setRedNum(String redNum) {
        this.redNum = redNum;
    }
}
