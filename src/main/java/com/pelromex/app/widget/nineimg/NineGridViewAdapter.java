/*
 * Supplies the grid's cells: a light grey, center-cropped ImageView, and a Glide load of the
 * entity's thumbnail URL into it.
 */
package com.pelromex.app.widget.nineimg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Makes the image cells of a {@link NineGridView} and loads each entity's picture into them. */
public class NineGridViewAdapter {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        return imageView;
    }

    void onDisplayImage(Context context, ImageView imageView, ImageEntity entity) {
        // Glide ties the request to the given context's lifecycle and replaces any earlier load
        // into the same reused view.
        Glide.with(context).load(entity.getThumbnail_pic_url()).centerCrop().into(imageView);
    }
}
