/*
 * A mutable record of five strings for an app version. Every getter turns a field that was never
 * set, or set to null, into an empty string, so callers can compare or display it without null
 * checks, while setters store the value unchanged, null included.
 */
package com.pelromex.app.Beans;

public class VersionM {
    private String version;
    private String create_time;
    private String must;
    private String log;
    private String url;

    public String getVersion() {
        return version==null?"":version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMust() {
        return must==null?"":must;
    }

    public void setMust(String must) {
        this.must = must;
    }

    public String getLog() {
        return log==null?"":log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
