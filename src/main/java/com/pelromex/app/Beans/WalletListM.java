/*
 * Wraps a list of wallet rows whose six fields are all strings. Every getter in both classes
 * replaces null with an empty value: an empty list or an empty string.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class WalletListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // A null list yields a new empty ArrayList on each call, and additions to it are lost, so
        // lists must be stored through setLists.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        /**
         * Amount-like fields stay strings; any parsing to numbers is left to the reader, and an
         * absent value reads as an empty string, not 0.
         */
        private String change;
        private String amount;
        private String type;
        private String order_num;
        private String customer;
        private String create_time;

        public String getChange() {
            return change==null?"":change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getAmount() {
            return amount==null?"":amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrder_num() {
            return order_num==null?"":order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getCustomer() {
            return customer==null?"":customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

    }
}
