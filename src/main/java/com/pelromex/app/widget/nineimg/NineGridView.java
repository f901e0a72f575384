/*
 * Keeps at most nine entities and one child image view per entity, created on demand and reused
 * across setDatas calls. setDatas trims or adds children and asks the adapter to load each
 * picture; onMeasure and onLayout then share columns() and cellSize() to place square cells
 * separated by a density-based gap.
 */
package com.pelromex.app.widget.nineimg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine images: one image shows at two thirds of the width, four as 2 x 2, any other
 * count in rows of three.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX = 9;
    private final NineGridViewAdapter adapter = new NineGridViewAdapter();
    private final List<ImageEntity> datas = new ArrayList<>();
    private final int gap;
    private NineGridViewAdapter.OnItemClickListener onItemClickListener;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setDatas(List<ImageEntity> list) {
        datas.clear();
        // Entries past the ninth are dropped; an empty list removes every child.
        datas.addAll(list.subList(0, Math.min(MAX, list.size())));
        while (getChildCount() > datas.size()) removeViewAt(getChildCount() - 1);
        for (int i = 0; i < datas.size(); i++) {
            if (i >= getChildCount()) {
                // Children are reused by index, so the position captured here stays correct for
                // later data.
                final int position = i;
                ImageView imageView = adapter.createImageView(getContext());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onItemClicked(v, position);
                    }
                });
                addView(imageView);
            }
            adapter.onDisplayImage(getContext(), (ImageView) getChildAt(i), datas.get(i));
        }
        requestLayout();
    }

    public void setOnItemClickListener(NineGridViewAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private int columns() {
        int n = datas.size();
        return n == 1 ? 1 : n == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight();
        // For four images the cell is still a third of the width. Example: width 300 px, no
        // padding and an 8 px gap give (300 - 16) / 3 = 94 px cells, while a single image gets 200
        // px.
        return datas.size() == 1 ? inner * 2 / 3 : (inner - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rows round up: five images in three columns make two rows, so 2 * 94 + 8 = 196 px of
        // height; no images give zero height.
        int rows = (datas.size() + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i sits at column i % columns and row i / columns; with three columns the fifth
            // image (i = 4) lands in row 1, column 1.
            int left = getPaddingLeft() + (i % columns()) * (cell + gap);
            int top = getPaddingTop() + (i / columns()) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
