/*
 * Keeps the Context given at construction for subclasses and supplies an empty render(T) hook they
 * may override.
 */
package com.pelromex.app.adapter.ninelayout;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context    context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void render(T data){};
}
