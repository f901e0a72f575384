/*
 * Wraps one url string whose getter returns an empty string when it is unset.
 */
package com.pelromex.app.Beans;

public class HtmlDocM {
    private String url;

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
