/*
 * Fills the shared header of a home news row: the constructor looks up the avatar, nickname, title
 * and intro views once, and render sets them from a NewsListsBean. Subclass render methods call
 * this one first, so their layouts must contain these four view ids.
 */
package com.pelromex.app.adapter.ninelayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelromex.app.Beans.NewsListsBean;
import com.pelromex.app.R;
import com.pelromex.app.utils.GlideUtils;
import com.pelromex.app.widget.nineimg.OnNineGridViewItemClickListener;

public abstract class BaseHomeNewsHeadViewHolder extends BaseViewHolder {


    private RoundedImageView userIcon;
    private TextView userName;
    private TextView tvTitle;
    private TextView tvNote;


    public BaseHomeNewsHeadViewHolder(Context context, View itemView) {
        super(context, itemView);

        userIcon =itemView.findViewById(R.id.img_head_itemfh);
        userName =itemView.findViewById(R.id.tv_userName_itemfh);
        tvTitle =itemView.findViewById(R.id.tv_title_itemfh);
        tvNote =itemView.findViewById(R.id.tv_note_itemfn);


    }

    /**
     * This has two parameters, so it overloads rather than overrides the one-argument render(T) of
     * the base class, and callers must use this form.
     */
    public void render(final NewsListsBean entity, final OnNineGridViewItemClickListener listener) {

        userName.setText(entity.getNickname());
        tvTitle.setText(entity.getTitle());
        tvNote.setText(entity.getIntro());


        GlideUtils.ShowImgHead(context,userIcon,entity.getAvatar(),1);
    }



}
