package com.pelromex.app.widget.pageRlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Paged grid of icon + name items; the app only uses its item contract {@link ItemModel}. */
public class PageGridView extends FrameLayout {

    /** An item of the grid: its name, icon URL, and how it binds its view and icon. */
    public interface ItemModel {
        String getItemName();

        String getItemUrl();

        void setItemView(View view);

        void setIcon(ImageView imageView);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
