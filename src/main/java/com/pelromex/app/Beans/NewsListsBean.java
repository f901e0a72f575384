/*
 * A serializable row made of many string fields, one image list and one boolean selection flag.
 * Text getters return an empty string for null and getImgs returns a new empty list, while the
 * boolean needs no masking because, as a primitive, it defaults to false. NewsListM holds a list
 * of these rows.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsListsBean implements Serializable {
    private String id;
    /**
     * id and news_id are separate fields with separate getters; nothing here links them or copies
     * one into the other.
     */
    private String news_id;
    private String title;
    private String intro;
    private String thumb;
    private String avatar;
    private String nickname;
    private List<String> imgs;
    private String video;
    private String url;
    private String views;
    private String likes;
    private String marks;
    private String comments;
    private String create_time;
    private String type;
    private String is_join;
    private String is_mark;
    private String is_like;
    /**
     * As a primitive, isSelect starts false on every new instance, and since it is not transient,
     * Java serialization writes it along with the other fields.
     */
    private boolean isSelect;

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

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro==null?"":intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getThumb() {
        return thumb==null?"":thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    /**
     * An unset imgs gives a fresh empty list on every call; once set, the stored list is returned
     * as is, so edits made through it change this item.
     */
    public List<String> getImgs() {
        return imgs==null? new ArrayList<String>():imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo() {
        return video==null?"":video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViews() {
        return views==null?"":views;
    }

    public void setViews(String views) {
        this.views = views;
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

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_join() {
        return is_join==null?"":is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    /**
     * is_join, is_mark and is_like are strings; an unset one reads as an empty string, which
     * callers must handle apart from any value they test for.
     */
    public String getIs_mark() {
        return is_mark==null?"":is_mark;
    }

    public void setIs_mark(String is_mark) {
        this.is_mark = is_mark;
    }

    public String getIs_like() {
        return is_like==null?"":is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    /**
     * The pair isSelect and setSelect makes JavaBeans introspection see a boolean property called
     * select, so renaming either method breaks that pairing.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
