/*
 * Holds one page of rows, each with a nickname, a time and an avatar, plus the page number and
 * page total; getters return empty values in place of null.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class MyOfflineM {
    private List<ListsBean> lists;
    private String current_page;
    private String page_total;

    public List<ListsBean> getLists() {
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * The page number is a string: Integer.parseInt turns "1" into 1, but an unset value reads as
     * "", and parseInt throws NumberFormatException on it.
     */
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

    public static class ListsBean {
        private String nickname;
        private String create_time;
        private String avatar;

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * avatar reads as an empty string when unset, so image loading has to check for that
         * instead of for null.
         */
        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }
}
