/*
 * Holds one page of report entries with the string paging fields current_page and page_total. A
 * null list reads as a fresh empty list and null strings read as "". Each entry carries sid,
 * station, report_year, report_month, report_week and showType. Entries implement Serializable so
 * one can be passed whole; the page holder does not.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceReportHomeM {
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

    public static class ListsBean implements Serializable {
        private String sid;
        private String station;
        private String report_year;
        private String report_month;
        private String report_week;
        /**
         * showType is camel case while the other fields use underscores. A mapper that matches
         * field names needs the exact key showType, or the field stays null and reads as "".
         */
        private String showType;

        public String getSid() {
            return sid==null?"":sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getStation() {
            return station==null?"":station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public String getReport_year() {
            // Year, month and week are separate strings and any of them may read "" when absent,
            // so code that combines them should check each one.
            return report_year==null?"":report_year;
        }

        public void setReport_year(String report_year) {
            this.report_year = report_year;
        }

        public String getReport_month() {
            return report_month==null?"":report_month;
        }

        public void setReport_month(String report_month) {
            this.report_month = report_month;
        }

        public String getReport_week() {
            return report_week==null?"":report_week;
        }

        public void setReport_week(String report_week) {
            this.report_week = report_week;
        }

        public String getShowType() {
            return showType==null?"":showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

    }
}
