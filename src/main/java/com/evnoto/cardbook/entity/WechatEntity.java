/*
 * Holds a single wechat String with a plain getter and setter.
 */
package com.evnoto.cardbook.entity;

public class WechatEntity {
    private String wechat;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
