/*
 * Wraps a list of voucher rows. Each ListsBean carries string fields whose getters return an empty
 * string for null, and a boolean selection flag that starts false.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class VouchersListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // When no list was set, this returns a fresh empty ArrayList on each call, so items added
        // to that result are not kept; store a list with setLists.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String amount;
        private String create_time;
        private String limit_date;
        private String convert_able;
        /**
         * A plain boolean, so unlike the string fields it has no null case; isSelect and setSelect
         * follow the JavaBean naming for a boolean.
         */
        private boolean isSelect;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAmount() {
            return amount==null?"":amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLimit_date() {
            return limit_date==null?"":limit_date;
        }

        public void setLimit_date(String limit_date) {
            this.limit_date = limit_date;
        }

        public String getConvert_able() {
            return convert_able==null?"":convert_able;
        }

        public void setConvert_able(String convert_able) {
            this.convert_able = convert_able;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

    }
}
