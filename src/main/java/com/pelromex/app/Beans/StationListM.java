/*
 * Holds a list of stations, each with sid, name, status and is_rel strings. Each station can be
 * shown in a picker from the com.contrarywind library through IPickerViewData, with
 * getPickerViewText supplying the label.
 */
package com.pelromex.app.Beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class StationListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // The empty list returned for a null field is new on each call and not stored, so a picker
        // fed from it stays empty until setLists is called.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements IPickerViewData {
        private String sid;
        private String name;
        private String status;
        private String is_rel;

        public String getSid() {
            return sid==null?"":sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status==null?"":status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * is_rel is a string, not a boolean, so test it with equals; an unset value reads as "".
         */
        public String getIs_rel() {
            return is_rel==null?"":is_rel;
        }

        public void setIs_rel(String is_rel) {
            this.is_rel = is_rel;
        }

        /**
         * The picker calls this for the row label, so it shows the station name. An unset name
         * shows as an empty entry because getName gives "".
         */
        @Override
        public String getPickerViewText() {
            return getName();
        }

    }
}
