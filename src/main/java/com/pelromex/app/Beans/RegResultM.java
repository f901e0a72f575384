/*
 * Holds the token and the uid as strings, and each getter returns "" instead of null, so a missing
 * value reads as empty.
 */
package com.pelromex.app.Beans;

public class RegResultM {
    private String token;
    private String uid;

    public String getToken() {
        return token==null?"":token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
