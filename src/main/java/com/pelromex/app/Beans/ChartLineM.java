/*
 * Holds a list of key/value string pairs, one ListsBean each; the getters return empty values for
 * null, so callers can read without null checks.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class ChartLineM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // When lists is null, each call returns a new empty list that is never stored, so items
        // added to it are lost; use setLists instead.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String key;
        private String val;

        public String getKey() {
            // An unset key reads as ""; getVal does the same for val.
            return key==null?"":key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val==null?"":val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public ListsBean() {
        }

        public ListsBean(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }

}
