/*
 * Holds a list of rows, each with id, icon, bank name and bank number strings, with no paging;
 * getters replace null with an empty string or a new empty list.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class MyBankListM {
    private List<ListsBean> lists;

    /**
     * Each call on an unset list returns a different empty ArrayList.
     */
    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String icon;
        private String bank_name;
        private String bank_num;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon==null?"":icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getBank_name() {
            return bank_name==null?"":bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        /**
         * bank_num is stored and returned exactly as set, with no formatting or masking in this
         * class.
         */
        public String getBank_num() {
            return bank_num==null?"":bank_num;
        }

        public void setBank_num(String bank_num) {
            this.bank_num = bank_num;
        }

    }
}
