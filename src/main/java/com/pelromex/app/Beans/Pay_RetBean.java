/*
 * A Serializable record of a payment result: pay type, voucher, order number, main order id,
 * price, real price and time, plus an int orderType.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;

public class Pay_RetBean implements Serializable {
   private String pay_type;
   private String voucher;
   private String order_num;
   private String main_order_id;
   /**
    * Prices are held as strings, so any arithmetic needs the caller to parse them first.
    */
   private String price;
   private String real_price;
   private String time;
    /**
     * Starts at 1 unless set; every String field starts at null.
     */
    private int  orderType=1;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPay_type() {
        // pay_type and voucher read as "" when null, while order_num, main_order_id, price,
        // real_price and time return null.
        return pay_type==null?"":pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getVoucher() {
        return voucher==null?"":voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
