/*
 * Holds five strings (title, intro, thumb, h5 and register_url), and each getter gives "" for
 * null. Callers that need a value should test isEmpty(), since a missing field never comes back as
 * null.
 */
package com.pelromex.app.Beans;

public class ShareInfoM {
    private String title;
    private String intro;
    private String thumb;
    private String h5;
    private String register_url;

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

    /**
     * h5 is returned as stored; nothing here checks its form.
     */
    public String getH5() {
        return h5==null?"":h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getRegister_url() {
        return register_url==null?"":register_url;
    }

    public void setRegister_url(String register_url) {
        this.register_url = register_url;
    }

}
