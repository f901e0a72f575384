/*
 * Binds a home news row whose body is a single video cover image. render has the parent fill the
 * header, loads the bean's thumb URL into the aspect-ratio image view, and then shows either the
 * sign-up button or the counters row depending on whether the type is "2". Each call resets the
 * visibility of both views because a recycled holder keeps the last bean's state.
 */
package com.pelromex.app.adapter.ninelayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelromex.app.Beans.NewsListsBean;
import com.pelromex.app.R;
import com.pelromex.app.ui.Fg01.NewsDetailA;
import com.pelromex.app.utils.GlideUtils;
import com.pelromex.app.widget.nineimg.AspectRatioImageView;
import com.pelromex.app.widget.nineimg.OnNineGridViewItemClickListener;

public class HomeNewsVideoViewHolder extends BaseHomeNewsHeadViewHolder {

    private TextView tvViews;
    private TextView tvDate;
    private TextView tvZan;
    private TextView tvComment;

    private TextView tvApply;
    private LinearLayout lay_info;
    private Context baseContext;

    private AspectRatioImageView imageView;

    public HomeNewsVideoViewHolder(Context context, View itemView) {
        super(context, itemView);

        this.baseContext = context;
        tvDate =itemView.findViewById(R.id.tv_date_itemft);
        tvViews =itemView.findViewById(R.id.tv_views_itemft);
        tvZan =itemView.findViewById(R.id.tv_zan_itemft);
        tvComment =itemView.findViewById(R.id.tv_comments_itemft);

        tvApply =itemView.findViewById(R.id.tv_apply_itemft);
        lay_info =itemView.findViewById(R.id.lay_info_itemft);

        imageView =itemView.findViewById(R.id.img_video_item);
    }

    @Override
    public void render(final NewsListsBean entity, final OnNineGridViewItemClickListener listener) {
        super.render(entity, listener);
        //视频封面
        GlideUtils.ShowImgHead(context,imageView,entity.getThumb());

        if (entity.getType().equals("2")){
            lay_info.setVisibility(View.GONE);
            tvApply.setVisibility(View.VISIBLE);
            // A null is_join fails the TextUtils.equals check, so the row shows the joined label
            // with the hint background.
            if (TextUtils.equals(entity.getIs_join(),"0")){
                tvApply.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.bg_main15));
                tvApply.setText("我要报名");
            }else {
                tvApply.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.bg_main15_hint));
                tvApply.setText("已报名");
            }
            // The listener is replaced on every bind, so a click opens the detail screen for the
            // bean now shown and not for an earlier one.
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailA.Companion.EnterThis(context,entity.getId(),1,null,entity);
                }
            });
        }else {
            lay_info.setVisibility(View.VISIBLE);
            tvApply.setVisibility(View.GONE);

            // Counters are filled only in this branch; in type "2" rows they keep their old text,
            // but the row is hidden.
            tvDate.setText(entity.getCreate_time());
            tvViews.setText(entity.getViews());
            tvZan.setText(entity.getLikes());
            tvComment.setText(entity.getComments());
        }



    }


}
