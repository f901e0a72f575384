/*
 * Holds a list of entries, each with sid, device_id, name, is_rel and status strings that read as
 * "" when null.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class DeviceListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // The fallback empty list is built fresh on each call and is not stored back.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String sid;
        private String device_id;
        private String name;
        private String is_rel;
        private String status;

        public String getSid() {
            return sid==null?"":sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getDevice_id() {
            return device_id==null?"":device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_rel() {
            // is_rel and status arrive as strings, not booleans or enums, so comparisons must
            // match their exact text and treat "" as a missing value.
            return is_rel==null?"":is_rel;
        }

        public void setIs_rel(String is_rel) {
            this.is_rel = is_rel;
        }

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
