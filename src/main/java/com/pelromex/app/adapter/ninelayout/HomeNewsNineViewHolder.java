/*
 * Binds a home news row whose body is a grid of up to nine images. render first lets the parent
 * fill the header, then turns the bean's image URLs into ImageEntity items for the grid, fills the
 * counters, and chooses between the counters row and a sign-up button by the bean's type.
 * RecyclerView reuses holders, so every visibility, text and listener is set again on each call
 * and nothing from the previous bean stays on screen.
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
import com.pelromex.app.widget.nineimg.ImageEntity;
import com.pelromex.app.widget.nineimg.NineGridView;
import com.pelromex.app.widget.nineimg.NineGridViewAdapter;
import com.pelromex.app.widget.nineimg.OnNineGridViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsNineViewHolder extends BaseHomeNewsHeadViewHolder {

    private NineGridView nineGridView;

    private TextView tvViews;
    private TextView tvDate;
    private TextView tvZan;
    private TextView tvComment;

    private TextView tvApply;
    private LinearLayout lay_info;

    /**
     * This is the same Context as the inherited context field and is used to resolve the sign-up
     * button's drawables.
     */
    private Context baseContext;

    public HomeNewsNineViewHolder(Context context, View itemView) {
        super(context, itemView);

        this.baseContext = context;

        nineGridView =itemView.findViewById(R.id.lay_nine);


        tvDate =itemView.findViewById(R.id.tv_date_itemft);
        tvViews =itemView.findViewById(R.id.tv_views_itemft);
        tvZan =itemView.findViewById(R.id.tv_zan_itemft);
        tvComment =itemView.findViewById(R.id.tv_comments_itemft);

        tvApply =itemView.findViewById(R.id.tv_apply_itemft);
        lay_info =itemView.findViewById(R.id.lay_info_itemft);
    }

    @Override
    public void render(final NewsListsBean entity, final OnNineGridViewItemClickListener listener) {
        super.render(entity, listener);

        // Each URL is wrapped as a thumbnail-only ImageEntity, so three URLs give three grid cells
        // in the same order.
        final List<ImageEntity> list=new ArrayList<>();
        for (int i = 0; i < entity.getImgs().size(); i++) {
            ImageEntity img=new ImageEntity();
            img.setThumbnail_pic_url(entity.getImgs().get(i));
            list.add(img);
        }

        // With no images the grid is hidden instead of shown empty; its old data is left in place
        // but is not visible.
        if (list.size()==0){
            nineGridView.setVisibility(View.GONE);
        }else {
            nineGridView.setVisibility(View.VISIBLE);
            nineGridView.setDatas(list);
            nineGridView.setOnItemClickListener(new NineGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    // The tapped position is not used, so every cell opens the same detail screen
                    // for this bean.
                    NewsDetailA.Companion.EnterThis(context,entity.getId(),1,null,entity);
                }
            });
        }



        tvDate.setText(entity.getCreate_time());
        tvViews.setText(entity.getViews());
        tvZan.setText(entity.getLikes());
        tvComment.setText(entity.getComments());

        // Rows of type "2" show the sign-up button in place of the counters row.
        if (entity.getType().equals("2")){
            lay_info.setVisibility(View.GONE);
            tvApply.setVisibility(View.VISIBLE);
            // TextUtils.equals accepts null, so a null is_join fails this check and the row shows
            // the joined label with the hint background.
            if (TextUtils.equals(entity.getIs_join(),"0")){
                tvApply.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.bg_main15));
                tvApply.setText("我要报名");
            }else {
                tvApply.setBackground(ContextCompat.getDrawable(baseContext, R.drawable.bg_main15_hint));
                tvApply.setText("已报名");
            }
            // The button opens the same detail screen as the grid and passes the whole bean along
            // with its id.
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsDetailA.Companion.EnterThis(context,entity.getId(),1,null,entity);
                }
            });
        }else {
            lay_info.setVisibility(View.VISIBLE);
            tvApply.setVisibility(View.GONE);
            tvDate.setText(entity.getCreate_time());
            tvViews.setText(entity.getViews());
            tvZan.setText(entity.getLikes());
            tvComment.setText(entity.getComments());
        }
    }




}
