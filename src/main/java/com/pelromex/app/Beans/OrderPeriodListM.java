/*
 * Combines five summary strings with one page of per-period rows and the page number and page
 * total. Every field is a string or a list, and each getter returns an empty string or a new empty
 * list for null. The summary values and the rows are set independently, and nothing here keeps
 * them consistent with each other.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class OrderPeriodListM {
    private String name;
    private String amount;
    private String periods;
    private String remain;
    private String total;
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount==null?"":amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The outer periods and each row's periods are separate fields, and this class never copies
     * one into the other.
     */
    public String getPeriods() {
        return periods==null?"":periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    /**
     * remain and total are not derived from the rows: with three rows, one of which has is_pay
     * set, remain still reads whatever was set on it, or "" if it was never set.
     */
    public String getRemain() {
        return remain==null?"":remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getTotal() {
        return total==null?"":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public String getCurrent_page() {
        return current_page==null?"":current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getPage_total() {
        return page_total==null?"":page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    /**
     * Unlike the row types of some of the other beans here, these rows do not implement
     * Serializable.
     */
    public static class ListsBean {
        private String period_num;
        private String period;
        private String periods;
        private String period_amount;
        private String order_date;
        private String is_pay;
        private String pay_type;
        private String pay_time;

        public String getPeriod_num() {
            return period_num==null?"":period_num;
        }

        public void setPeriod_num(String period_num) {
            this.period_num = period_num;
        }

        public String getPeriod() {
            return period==null?"":period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPeriods() {
            return periods==null?"":periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        /**
         * period_amount is a string, so summing rows means parsing each one, and an unset amount
         * reads as "", which both new BigDecimal and Double.parseDouble reject with
         * NumberFormatException.
         */
        public String getPeriod_amount() {
            return period_amount==null?"":period_amount;
        }

        public void setPeriod_amount(String period_amount) {
            this.period_amount = period_amount;
        }

        public String getOrder_date() {
            return order_date==null?"":order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        /**
         * is_pay is text rather than a boolean; an unset value reads as "", which differs from any
         * value a caller tests for.
         */
        public String getIs_pay() {
            return is_pay==null?"":is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getPay_type() {
            return pay_type==null?"":pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_time() {
            return pay_time==null?"":pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

    }
}
