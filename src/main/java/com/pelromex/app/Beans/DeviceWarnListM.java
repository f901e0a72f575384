/*
 * Carries one page of rows, each with five string fields, together with the page number and page
 * total. Each getter returns an empty string or a new empty list where the field is null, so no
 * value read here is ever null.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceWarnListM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    /**
     * Once set, the stored list itself is returned, so changes made through it alter this object;
     * the empty list given back while unset is detached.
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
     * Reads "" rather than null when unset; a caller that compares the page number with the total
     * as numbers must handle that case before parsing: "3" and "3" parse to equal ints, but ""
     * throws.
     */
    public String getPage_total() {
        return page_total==null?"":page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public static class ListsBean {
        private String describe;
        private String code;
        private String create_time;
        private String device_name;
        private String station_name;

        public String getDescribe() {
            return describe==null?"":describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public String getStation_name() {
            return station_name==null?"":station_name;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

    }
}
