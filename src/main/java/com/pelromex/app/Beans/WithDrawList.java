/*
 * Holds one page of withdrawal records together with the page position. current_page and
 * page_total are strings too, so a caller that compares them must parse them to numbers. The list
 * getter returns a new empty list when none was set, and every string getter returns an empty
 * string for null.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithDrawList {
    private List<ListsBean> lists;
    /**
     * An unset page number reads as an empty string, which does not parse to an integer, so
     * callers need a fallback such as toIntOrNull() ?: 0.
     */
    private String current_page;
    private String page_total;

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
     * Implements Serializable so a single record can travel through Java serialization, for
     * example as an Intent or Bundle extra; its fields are all strings, which serialize without
     * further work.
     */
    public static class ListsBean implements Serializable {
        private String bank_name;
        private String bank_num;
        private String amount;
        private String fee;
        /**
         * status is kept as the raw string; no mapping to states is done here.
         */
        private String status;
        private String reason;
        private String create_time;
        private String withdraw_num;

        public String getBank_name() {
            return bank_name==null?"":bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_num() {
            return bank_num==null?"":bank_num;
        }

        public void setBank_num(String bank_num) {
            this.bank_num = bank_num;
        }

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

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason==null?"":reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getWithdraw_num() {
            return withdraw_num==null?"":withdraw_num;
        }

        public void setWithdraw_num(String withdraw_num) {
            this.withdraw_num = withdraw_num;
        }

    }
}
