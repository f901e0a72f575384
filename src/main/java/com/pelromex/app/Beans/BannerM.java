/*
 * Holds a list of entries, each with four text fields read as "" when null. Only the entries
 * implement Serializable, so a single entry can be handed whole to anything that takes a
 * Serializable; the outer holder cannot.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerM {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        // A null list yields a new empty list on each call, and that list is not stored back.
        return lists==null? new ArrayList<ListsBean>():lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements Serializable {
        private String img;
        private String direct_type;
        private String direct_url;
        private String gid;

        public String getImg() {
            return img==null?"":img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDirect_type() {
            return direct_type==null?"":direct_type;
        }

        public void setDirect_type(String direct_type) {
            this.direct_type = direct_type;
        }

        public String getDirect_url() {
            return direct_url==null?"":direct_url;
        }

        public void setDirect_url(String direct_url) {
            this.direct_url = direct_url;
        }

        public String getGid() {
            return gid==null?"":gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

    }
}
