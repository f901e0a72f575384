/*
 * A serializable result of one withdrawal, holding amount, fee, time, withdraw number and
 * receiving account as strings, with each getter giving an empty string for null.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;

/**
 * Serializable with only String fields, so the whole object can be passed between screens as one
 * extra.
 */
public class WithDrawResultM implements Serializable {
    private String amount;
    private String fee;
    private String time;
    private String withdraw_num;
    private String receiveAccount;

    public String getAmount() {
        return amount==null?"":amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee==null?"":fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTime() {
        return time==null?"":time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWithdraw_num() {
        return withdraw_num==null?"":withdraw_num;
    }

    public void setWithdraw_num(String withdraw_num) {
        this.withdraw_num = withdraw_num;
    }

    public String getReceiveAccount() {
        return receiveAccount==null?"":receiveAccount;
    }

    public void setReceiveAccount(String receiveAccount) {
        this.receiveAccount = receiveAccount;
    }

}
