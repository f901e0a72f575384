/*
 * Pairs a device_id string with a list of AttrsBean. A null id reads as "" and a null list as a
 * new empty list that is not stored, so items added to that fallback are lost unless setAttrs is
 * called.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceAttrsM {
    private String device_id;
    private List<AttrsBean> attrs;

    public String getDevice_id() {
        return device_id==null?"":device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public List<AttrsBean> getAttrs() {
        return attrs==null? new ArrayList<AttrsBean>():attrs;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

}
