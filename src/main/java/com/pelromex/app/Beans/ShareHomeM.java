/*
 * Holds a top image string, a ParentBean with a nickname and avatar, and a list of GoodsBean
 * entries with id, name, share_text and thumb. Strings read as "" and goods as an empty list when
 * absent. getParent returns null when no parent was set, so that one needs a check before use.
 */
package com.pelromex.app.Beans;

import java.util.ArrayList;
import java.util.List;

public class ShareHomeM {
    private String top_img;
    private ParentBean parent;
    private List<GoodsBean> goods;

    public String getTop_img() {
        return top_img==null?"":top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    /**
     * Unlike the other getters, this one passes null through.
     */
    public ParentBean getParent() {
        return parent;
    }

    public void setParent(ParentBean parent) {
        this.parent = parent;
    }

    /**
     * The fallback list is created per call and not stored, so two calls on a null field return
     * two different lists.
     */
    public List<GoodsBean> getGoods() {
        return goods==null? new ArrayList<GoodsBean>():goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class ParentBean {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

    /**
     * Each field is independent text; nothing here ties id to name or checks that thumb is set.
     */
    public static class GoodsBean {
        private String id;
        private String name;
        private String share_text;
        private String thumb;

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

        public String getShare_text() {
            return share_text==null?"":share_text;
        }

        public void setShare_text(String share_text) {
            this.share_text = share_text;
        }

        public String getThumb() {
            return thumb==null?"":thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

    }
}
