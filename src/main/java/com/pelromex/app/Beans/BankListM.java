/*
 * Holds a list of id-and-name entries, with null text read as "". Each entry can serve as a picker
 * item whose shown text is its name.
 */
package com.pelromex.app.Beans;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class BankListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPickerViewText() {
            // Goes through getName, so an entry with no name shows an empty label in the picker.
            return getName();
        }
    }
}
