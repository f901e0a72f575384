/*
 * Mirrors a response with a code, a msg and a list of DataBean rows. Each row holds year, month
 * and week labels, a station and a list of name, unit and value attributes. No getter returns
 * null: strings fall back to "" and lists to a new empty list, so an absent data array yields no
 * rows.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

/** Read from the raw body of user/reports, not through HttpResult. */
public class ReportDetail2M {
    private String code;
    private String msg;
    private List<DataBean> data;

    /**
     * code is text, not a number, so compare it with equals; a missing code reads as "".
     */
    public String getCode() {
        return code==null?"":code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        // The empty list made for a null field is not kept, so adding to it does not change data.
        return data==null? new ArrayList<DataBean>():data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The period fields are all strings, and a missing one reads as "". Integer.parseInt("")
         * throws NumberFormatException, so check isEmpty() before parsing.
         */
        private String report_year;
        private String report_month;
        private String report_week;
        private String station;
        private List<AttrsBean> attrs;

        public String getReport_year() {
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

        public String getStation() {
            return station==null?"":station;
        }

        public void setStation(String station) {
            this.station = station;
        }

        public List<AttrsBean> getAttrs() {
            // Returns the stored list itself when set, so changes made through it change this row.
            return attrs==null? new ArrayList<AttrsBean>():attrs;
        }

        public void setAttrs(List<AttrsBean> attrs) {
            this.attrs = attrs;
        }

        /**
         * One attribute held as three strings. value stays text, so a value such as "12.5" must be
         * parsed by the caller before any arithmetic.
         */
        public static class AttrsBean {
            private String name;
            private String unit;
            private String value;

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnit() {
                return unit==null?"":unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getValue() {
                return value==null?"":value;
            }

            public void setValue(String value) {
                this.value = value;
            }

        }
    }
}
