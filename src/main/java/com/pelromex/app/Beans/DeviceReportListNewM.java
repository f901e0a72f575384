/*
 * Holds one page of rows, each with an id and a title, along with two paging values. Every getter
 * hides null: an unset list reads as a new empty list and an unset string reads as an empty
 * string.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceReportListNewM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    /**
     * When lists is null, each call builds a separate ArrayList, so items added to the result are
     * not kept; call setLists first to build up a list.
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

    public String getPage_total() {
        return page_total==null?"":page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public static class ListsBean {
        private String id;
        private String title;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
