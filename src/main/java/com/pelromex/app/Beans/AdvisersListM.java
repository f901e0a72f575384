/*
 * Holds a list of entries, each with five text fields. The getters never return null: a missing
 * list comes back as a fresh empty ArrayList and a missing string as "", so screens can bind the
 * values without null checks.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class AdvisersListM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // When lists is null, a new list is built on each call and never stored, so items added to
        // the result are lost unless setLists is called.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String avatar;
        private String name;
        private String mobile;
        private String wechat;
        private String wechat_img;

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile==null?"":mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getWechat() {
            return wechat==null?"":wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechat_img() {
            return wechat_img==null?"":wechat_img;
        }

        public void setWechat_img(String wechat_img) {
            this.wechat_img = wechat_img;
        }

    }
}
