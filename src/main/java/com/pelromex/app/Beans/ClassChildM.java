/*
 * Describes one item used by ClassListM's three lists and by ClassListMoreM's paged list. It has
 * eleven text fields, each read back as "" when null, and a selection flag that defaults to false.
 * The class implements Serializable, so an item can be passed whole wherever a Serializable is
 * taken.
 */
package com.pelromex.app.Beans;

import java.io.Serializable;

public class ClassChildM implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String teacher;
    private String views;
    private String create_time;
    private String cate;
    private String type;
    private String obj_url;
    private String url;
    private String filePath;
    private boolean isSelect;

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

    public String getThumb() {
        return thumb==null?"":thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTeacher() {
        return teacher==null?"":teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getViews() {
        return views==null?"":views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCreate_time() {
        return create_time==null?"":create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCate() {
        return cate==null?"":cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObj_url() {
        return obj_url==null?"":obj_url;
    }

    public void setObj_url(String obj_url) {
        this.obj_url = obj_url;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        // Like the other text fields, filePath reads "" when unset, so a check for a stored path
        // must test for emptiness rather than null.
        return filePath==null?"":filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The field is named isSelect, but the accessor pair isSelect/setSelect exposes a JavaBeans
     * property called select. Anything that maps by field name sees isSelect instead.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
