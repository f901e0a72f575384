/*
 * Holds one page of title-and-url rows plus the page number and page total, and its getters return
 * an empty list or an empty string in place of null.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class HelpListM {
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
        private String title;
        private String url;

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * An unset url reads as an empty string, never null, so callers need an isEmpty() check
         * before treating the result as an address.
         */
        public String getUrl() {
            return url==null?"":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
