/*
 * Holds the thumbnail URL that the grid adapter hands to Glide for one cell.
 */
package com.pelromex.app.widget.nineimg;

/** One image of a {@link NineGridView}. */
public class ImageEntity {

    private String thumbnail_pic_url;

    public String getThumbnail_pic_url() {
        return thumbnail_pic_url;
    }

    public void setThumbnail_pic_url(String thumbnail_pic_url) {
        this.thumbnail_pic_url = thumbnail_pic_url;
    }
}
