/*
 * Holds five strings (name, subname, img, url and sale_type), and each is returned as "" when
 * unset.
 */
package com.pelromex.app.Beans;

public class ShopInfoM {
    private String name;
    private String subname;
    private String img;
    private String url;
    private String sale_type;

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubname() {
        return subname==null?"":subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getImg() {
        return img==null?"":img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * sale_type is text, not an enum, so compare it with equals; a missing value reads as ""
     * rather than null.
     */
    public String getSale_type() {
        return sale_type==null?"":sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

}
