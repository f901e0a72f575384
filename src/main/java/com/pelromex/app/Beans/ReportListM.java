/*
 * Holds one page of a list: the items in lists, plus current_page and page_total as strings. Only
 * the item class ListsBean is Serializable and the page wrapper is not. A single item can
 * therefore be serialized on its own, but serializing a whole ReportListM throws
 * NotSerializableException.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportListM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    /**
     * Gives a new empty list when lists is null and does not store it, so add items through
     * setLists.
     */
    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Page numbers are strings. With current_page "2" and page_total "5", Integer.parseInt gives 2
     * and 5, and a comparison such as 2 < 5 needs both parsed first. When unset, both read "" and
     * parseInt throws NumberFormatException.
     */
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
     * Because ListsBean is Serializable, imgs serializes only if the List object stored in it
     * does, which ArrayList does.
     */
    public static class ListsBean implements Serializable {
        /**
         * type, maintain_grade and the other text fields are plain strings with no checked set of
         * values, and a missing one reads as "".
         */
        private String type;
        private String maintain_grade;
        private List<String> imgs;
        private String create_time;
        private String device_name;
        private String server_name;
        private String remark;

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMaintain_grade() {
            return maintain_grade==null?"":maintain_grade;
        }

        public void setMaintain_grade(String maintain_grade) {
            this.maintain_grade = maintain_grade;
        }

        /**
         * An absent imgs list reads as empty, so a loop over the images runs zero times.
         */
        public List<String> getImgs() {
            return imgs==null? new ArrayList<String>():imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDevice_name() {
            return device_name==null?"":device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getServer_name() {
            return server_name==null?"":server_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public String getRemark() {
            return remark==null?"":remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
