/*
 * Holds one text field, read as "" when it is null.
 */
package com.pelromex.app.Beans;

public class BindInfoM {
    private String wechat;

    public String getWechat() {
        return wechat==null?"":wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

}
