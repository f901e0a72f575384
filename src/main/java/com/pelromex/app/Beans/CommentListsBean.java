/*
 * Describes one comment node. Its text fields read as "" when null, it holds two nested objects
 * for user and to_user, and its children list has the same type, so nodes can nest to any depth.
 * The class and both nested classes implement Serializable, so a node can be passed as a single
 * Serializable value.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListsBean implements Serializable {
    private String id;
    private String news_id;
    private String pid;
    private String content;
    private String create_time;
    private String likes;
    private String is_like;
    private UserBean user;
    private ToUserBean to_user;
    private List<CommentListsBean> children;

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id==null?"":news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getPid() {
        return pid==null?"":pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLikes() {
        return likes==null?"":likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getIs_like() {
        // is_like is kept as a string, not a boolean, so callers must compare its text rather than
        // test it as a truth value.
        return is_like==null?"":is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public UserBean getUser() {
        // Unlike the string getters, this returns the field as is, so a comment without user data
        // gives null; check before reading avatar or nickname.
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ToUserBean getTo_user() {
        // Also returned without a default, and null when the data has no to_user object.
        return to_user;
    }

    public void setTo_user(ToUserBean to_user) {
        this.to_user = to_user;
    }

    public List<CommentListsBean> getChildren() {
        // A null children list is replaced by a new empty list on each call. A leaf node can
        // therefore be iterated without a check, but adding to that list attaches nothing.
        return children==null? new ArrayList<CommentListsBean>():children;
    }

    public void setChildren(List<CommentListsBean> children) {
        this.children = children;
    }

    public static class UserBean implements Serializable {
        private String avatar;
        private String nickname;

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

    }

    public static class ToUserBean implements Serializable {
        private String id;
        private String nickname;

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname==null?"":nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

    }
}
