/*
 * Holds one order's details as fifteen string fields, each with a getter and a setter, and every
 * getter returns an empty string when its field is null, so no value can be read as null. This
 * class has no lists and no paging values.
 */
package com.pelromex.app.Beans;

public class OrderDetailM {
    private String order_num;
    private String deposit;
    private String thumb;
    /**
     * status, is_install and is_cancel are kept as text; an unset one reads as an empty string, so
     * a switch on it reaches the caller's default branch.
     */
    private String status;
    private String is_install;
    private String is_cancel;
    private String receiver;
    private String receiver_mob;
    /**
     * The receiver's name, phone and address are stored and returned exactly as given, with no
     * checks or formatting in this class.
     */
    private String address;
    private String name;
    /**
     * periods is a string, and parsing it gives a count only when the field is set, since an unset
     * field reads as "".
     */
    private String periods;
    private String create_time;
    /**
     * amount, deposit and discount are text, so sums need parsing: new BigDecimal("12.50") gives
     * 12.50, but an unset value reads as "" and the BigDecimal constructor throws
     * NumberFormatException on it.
     */
    private String amount;
    private String pay_type;
    private String discount;

    public String getOrder_num() {
        return order_num==null?"":order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getDeposit() {
        return deposit==null?"":deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getThumb() {
        return thumb==null?"":thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getStatus() {
        return status==null?"":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_install() {
        return is_install==null?"":is_install;
    }

    public void setIs_install(String is_install) {
        this.is_install = is_install;
    }

    public String getIs_cancel() {
        return is_cancel==null?"":is_cancel;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getReceiver() {
        return receiver==null?"":receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver_mob() {
        return receiver_mob==null?"":receiver_mob;
    }

    public void setReceiver_mob(String receiver_mob) {
        this.receiver_mob = receiver_mob;
    }

    public String getAddress() {
        return address==null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriods() {
        return periods==null?"":periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAmount() {
        return amount==null?"":amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_type() {
        return pay_type==null?"":pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDiscount() {
        return discount==null?"":discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
