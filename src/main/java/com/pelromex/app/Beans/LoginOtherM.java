/*
 * Holds the uid, is_bind and token strings with plain accessors and no validation.
 */
package com.pelromex.app.Beans;

public class LoginOtherM {
    private String uid;
    private String is_bind;
    private String token;

    public String getUid() {
        // Only uid falls back to ""; getIs_bind and getToken return null when unset.
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
