/*
 * Holds counts and flag values for one item, all as strings, and each getter returns an empty
 * string when its field is null.
 */
package com.pelromex.app.Beans;

public class NewsInfoM {
    private String views;
    private String likes;
    private String collect;
    private String is_collect;
    private String is_like;
    private String is_join;

    /**
     * views and likes are text, so a caller that increments one must parse it first, and an unset
     * count reads as "" rather than "0".
     */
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

    public String getCollect() {
        return collect==null?"":collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * The is_ fields are text, not booleans; callers must compare them as strings, and an unset
     * flag reads as "" rather than false.
     */
    public String getIs_collect() {
        return is_collect==null?"":is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_like() {
        return is_like==null?"":is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_join() {
        return is_join==null?"":is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

}
