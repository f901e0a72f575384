/*
 * Holds one page of entries with current_page and page_total. Each entry has an id, a name, a
 * thumb, payed_periods, periods and amount. Every number arrives as a string and every getter
 * returns "" or a fresh empty list in place of null, so any page arithmetic or progress display
 * must parse the values and handle "".
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class BillListM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public String getCurrent_page() {
        // Paging values are strings, and comparing them as text misorders them:
        // "2".compareTo("10") is positive. Parse them to int before any comparison.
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

    public static class ListsBean {
        private String id;
        private String name;
        private String thumb;
        private String payed_periods;
        private String periods;
        private String amount;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb==null?"":thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getPayed_periods() {
            return payed_periods==null?"":payed_periods;
        }

        public void setPayed_periods(String payed_periods) {
            this.payed_periods = payed_periods;
        }

        public String getPeriods() {
            return periods==null?"":periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getAmount() {
            // The amount stays a string, so formatting or arithmetic on it needs parsing first.
            return amount==null?"":amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

    }
}
