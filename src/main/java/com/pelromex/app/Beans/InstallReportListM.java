/*
 * Holds one page of rows, each with four string fields and an image list, together with the page
 * number and page total. Getters return an empty string or a new empty list for null. Only the
 * nested row type implements Serializable.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InstallReportListM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    /**
     * A null lists returns a new empty ArrayList on each call; after setLists is given a list,
     * that same instance comes back, and edits made through it persist.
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

    public static class ListsBean implements Serializable {
        private String order_num;
        private String device_num;
        private String remark;
        private String create_time;
        private List<String> imgs;

        public String getOrder_num() {
            return order_num==null?"":order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getDevice_num() {
            return device_num==null?"":device_num;
        }

        public void setDevice_num(String device_num) {
            this.device_num = device_num;
        }

        public String getRemark() {
            return remark==null?"":remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Returns the stored list itself, so removing an image from the result also removes it
         * from this row.
         */
        public List<String> getImgs() {
            return imgs==null? new ArrayList<String>():imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

    }
}
