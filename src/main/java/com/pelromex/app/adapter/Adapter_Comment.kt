/*
 * Binds one comment row: avatar, nickname, text, time, like count and like icon, plus a nested
 * list of its replies drawn by Adapter_CommentChild. The type field sets one mode for the whole
 * adapter. In mode 1, tapping the row, its reply area or any reply opens CommentDetailA. Mode 2
 * hides the reply area and sets no navigation. Like taps go out through callBack with the
 * comment's ids and a row position.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.pelromex.app.Beans.CommentListsBean
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.Fg01.CommentDetailA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 评论
 */
class Adapter_Comment(
    val baseContext: Activity, layoutId: Int,
    datas: List<CommentListsBean>
) : CommonAdapter<CommentListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<CommentListsBean> = ArrayList()
    /**
     * Optional; while it is null, tapping the like count does nothing.
     */
    var callBack: OnCommonMoreCallBack? = null

    /**
     * 1：列表中，点击进入评论详情
     * 2：详情中，不显示回复入口
     */
    var type=1
    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: CommentListsBean?, position: Int) {
        val lay_line=holder.getView<LinearLayout>(R.id.lay_line)
        if(type==1){
            lay_line?.visibility=if(position==list_data.size) View.INVISIBLE else View.VISIBLE
        }
        else{
            lay_line?.visibility=if(position==list_data.size-1) View.INVISIBLE else View.VISIBLE
        }

        val rlv_childs=holder.getView<RecyclerView>(R.id.rlv_childs_itemcl)
        // A fresh copy of the children, left empty when there are none, so the size checks below
        // see zero rather than failing.
        val datas = ArrayList<CommentListsBean>()
        if((commonDataM?.let { it.children })!=null){
            datas.addAll(commonDataM.let { it.children })
        }

        val lay_reply=holder.getView<LinearLayout>(R.id.lay_reply_itemcl)
        // A new reply adapter, layout manager and animator are built on each bind, so a recycled
        // row shows only this comment's replies.
        val adapter_child by lazy {
            Adapter_CommentChild(this.baseContext, R.layout.item_comment_child, datas)
        }

        rlv_childs?.let {
            it.layoutManager = WrapContentLinearLayoutManager(this.baseContext)
            it.itemAnimator = DefaultItemAnimator()
            adapter_child.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    if(type==1){
                        CommentDetailA.EnterThis(this@Adapter_Comment.baseContext, commonDataM!!)
                    }

                }
                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                    return false
                }
            })
            it.adapter=adapter_child
        }

        // The reply area shows only in mode 1, and only when there is at least one reply.
        lay_reply?.visibility=if(type==2||datas.size==0) View.GONE else View.VISIBLE
        GlideUtils.ShowImgHead(this.baseContext,holder.getView(R.id.img_head_itemcl),commonDataM?.user?.avatar,1)
        holder.setText(R.id.tv_name_itemcl, commonDataM?.user?.nickname)
        holder.setText(R.id.tv_note_itemcl, commonDataM?.content)
        holder.setText(R.id.tv_time_itemcl,commonDataM?.create_time)
        val tv_zna =holder.getView<TextView>(R.id.tv_zna_itemcl)
        tv_zna.text=commonDataM?.likes
        // is_like is text; "1" shows img_zan1_svg, and anything else shows img_zan0_svg.
        tv_zna.setCompoundDrawablesWithIntrinsicBounds(null,null,this.baseContext.resources.getDrawable(if(commonDataM?.is_like==1.toString()) R.drawable.img_zan1_svg else R.drawable.img_zan0_svg),null)

        tv_zna.setOnClickListener {
            // Sends news_id, pid and id as strings; in mode 1 the position is lowered by one, so
            // row 3 reports 2, while mode 2 passes it unchanged.
            callBack?.onAchieve(commonDataM?.news_id.toString(),commonDataM?.pid.toString(),commonDataM?.id.toString(),
                if(type==1) position-1 else position)
        }

        val tv_AllReply =holder.getView<TextView>(R.id.tv_AllReply_itemcl)
        tv_AllReply.visibility=if(datas.size==0) View.GONE else View.VISIBLE


        // Listeners are attached only in mode 1; the !! on the item means a null item throws when
        // tapped.
        if(type==1){
            lay_reply.setOnClickListener {
                CommentDetailA.EnterThis(this.baseContext, commonDataM!!)
            }
            holder.itemView.setOnClickListener {
                CommentDetailA.EnterThis(this.baseContext, commonDataM!!)
            }
        }

    }


    fun RefreshAll(list_data: List<CommentListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
