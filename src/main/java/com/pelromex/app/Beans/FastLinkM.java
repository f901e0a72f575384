/*
 * Holds a single list of serializable rows, each made of string fields for text, media and counts
 * plus one list of image strings; unlike most of the other list beans, there is no paging value.
 * Getters return empty values for null, so the list, every string and each image list can be read
 * without checks.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FastLinkM {
    private List<TopBean> top;

    /**
     * While top is unset, each call builds its own empty ArrayList, and adding to it changes
     * nothing here; call setTop to give this object a list to hold.
     */
    public List<TopBean> getTop() {
        return top==null? new ArrayList<TopBean>():top;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    /**
     * Serializable lets a row be sent on its own through Java serialization; since its fields are
     * Strings plus imgs, the row serializes only if the list set into imgs is serializable as
     * well.
     */
    public static class TopBean implements Serializable {
        private String id;
        private String title;
        private String video;
        private List<String> imgs;
        private String thumb;
        private String create_time;
        private String views;
        private String avatar;
        private String nickname;
        private String url;
        private String likes;
        private String marks;
        private String comments;
        private String type;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo() {
            return video==null?"":video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public List<String> getImgs() {
            return imgs==null? new ArrayList<String>():imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getThumb() {
            return thumb==null?"":thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Counts such as views, likes, marks and comments are stored as text, so any arithmetic
         * needs a parse first, and an unset count reads as an empty string rather than "0".
         */
        public String getViews() {
            return views==null?"":views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getAvatar() {
            return avatar==null?"":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUrl() {
            return url==null?"":url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLikes() {
            return likes==null?"":likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getMarks() {
            return marks==null?"":marks;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public String getComments() {
            return comments==null?"":comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getType() {
            return type==null?"":type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
