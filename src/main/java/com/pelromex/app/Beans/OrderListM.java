/*
 * Holds one page of order rows, each with nine string fields, plus the page number and page total,
 * and every getter masks null with an empty string or a new empty list. Unlike the row types in
 * some of the other beans here, these rows do not implement Serializable.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class OrderListM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    /**
     * Each call on an unset lists returns a different new ArrayList, so a caller that appends
     * pages must keep its own list or call setLists first.
     */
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

    /**
     * page_total reads "" when unset; with current_page "2" and page_total "2", both parse to 2
     * and a pager can compare them, but if either is unset, Integer.parseInt throws.
     */
    public String getPage_total() {
        return page_total==null?"":page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public static class ListsBean {
        private String id;
        private String order_num;
        private String status;
        private String is_cancel;
        private String thumb;
        private String name;
        private String periods;
        private String amount;
        private String deposit;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_num() {
            return order_num==null?"":order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * is_cancel and status are separate strings, and nothing here ties one to the other, so
         * callers must read both.
         */
        public String getIs_cancel() {
            return is_cancel==null?"":is_cancel;
        }

        public void setIs_cancel(String is_cancel) {
            this.is_cancel = is_cancel;
        }

        public String getThumb() {
            return thumb==null?"":thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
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

        public String getAmount() {
            return amount==null?"":amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDeposit() {
            return deposit==null?"":deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

    }
}
