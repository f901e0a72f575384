/*
 * Pairs a station id, sid, with a list of AttrsBean; both getters return empty defaults ("" or a
 * new list) when null.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class StationAttrsM {

    private String sid;
    private List<AttrsBean> attrs;

    public String getSid() {
        return sid==null?"":sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<AttrsBean> getAttrs() {
        // The new list is never stored, so changes to it are lost; add items through setAttrs.
        return attrs==null? new ArrayList<AttrsBean>():attrs;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

}
