/*
 * Holds a title, three time strings and a nested ReportJsonBean that itself has only a title. The
 * string getters return "" for null, while getReport_json returns the object as stored.
 */
package com.pelromex.app.Beans;

public class ReportDetailNewM {
    private String title;
    private ReportJsonBean report_json;
    private String start_time;
    private String end_time;
    private String create_time;

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null when the nested object is absent, so getReport_json().getTitle() would throw
     * NullPointerException; check it first.
     */
    public ReportJsonBean getReport_json() {
        return report_json;
    }

    public void setReport_json(ReportJsonBean report_json) {
        this.report_json = report_json;
    }

    /**
     * Times are kept as text in whatever form they were set; nothing here parses or orders them.
     */
    public String getStart_time() {
        return start_time==null?"":start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time==null?"":end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public static class ReportJsonBean {
        private String title;

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
