/*
 * Holds one page of ClassChildM items, with current_page and page_total kept as strings. A null
 * list becomes a fresh empty list and a null page field becomes "", so paging code must parse the
 * strings and handle the empty case.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class ClassListMoreM {
    private List<ClassChildM> lists;
    private String current_page;
    private String page_total;

    public List<ClassChildM> getLists() {
        return lists==null? new ArrayList<ClassChildM>():lists;
    }

    public void setLists(List<ClassChildM> lists) {
        this.lists = lists;
    }

    public String getCurrent_page() {
        return current_page==null?"":current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getPage_total() {
        return page_total==null?"":page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

}
