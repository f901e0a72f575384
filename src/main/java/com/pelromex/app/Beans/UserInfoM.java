/*
 * Holds a user's profile: eleven strings such as uid, mobile, nickname, role and commission, plus
 * an AddressBean with province, city and address. Every string getter gives "" for null, while
 * getAddress returns null when no address was set. Both classes are Serializable with no declared
 * serialVersionUID, so Java derives one from the class shape. Adding or renaming a field changes
 * that value, and any copy serialized before then fails to read back with InvalidClassException.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;

public class UserInfoM implements Serializable {
    private String uid;
    private String mobile;
    private String avatar;
    private String nickname;
    private String role;
    private String spreads;
    /**
     * commission is text. An unset value reads as "", and new BigDecimal("") throws
     * NumberFormatException, so check it before parsing.
     */
    private String commission;
    private String dealer_status;
    /**
     * pay_pwd_set is a string, not a boolean, so compare it with equals; "" means it was never
     * given.
     */
    private String pay_pwd_set;
    private String spread_code;
    private String sex;
    private AddressBean address;

    public String getUid() {
        return uid==null?"":uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile==null?"":mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname==null?"":nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRole() {
        return role==null?"":role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSpreads() {
        return spreads==null?"":spreads;
    }

    public void setSpreads(String spreads) {
        this.spreads = spreads;
    }

    public String getCommission() {
        return commission==null?"":commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getDealer_status() {
        return dealer_status==null?"":dealer_status;
    }

    public void setDealer_status(String dealer_status) {
        this.dealer_status = dealer_status;
    }

    public String getPay_pwd_set() {
        return pay_pwd_set==null?"":pay_pwd_set;
    }

    public void setPay_pwd_set(String pay_pwd_set) {
        this.pay_pwd_set = pay_pwd_set;
    }

    public String getSpread_code() {
        return spread_code==null?"":spread_code;
    }

    public void setSpread_code(String spread_code) {
        this.spread_code = spread_code;
    }

    public String getSex() {
        return sex==null?"":sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Unlike the string getters, this returns null when absent, so getAddress().getCity() needs a
     * null check first.
     */
    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * Static nested and Serializable, so it is written along with UserInfoM when the user object
     * is serialized. Its own address field is a plain string, distinct from the outer address
     * field.
     */
    public static class AddressBean implements Serializable {
        private String province;
        private String city;
        private String address;

        public String getProvince() {
            return province==null?"":province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city==null?"":city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address==null?"":address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }
}
