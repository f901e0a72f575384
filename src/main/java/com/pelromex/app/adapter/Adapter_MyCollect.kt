/*
 * Binds saved news items (NewsListsBean) into RecyclerView rows through the CommonAdapter base:
 * convert picks a thumbnail, fills title and intro, and in edit mode shows a selection mark. The
 * edit flag is shared state read at bind time, so a call to setEdit must be followed by a redraw
 * such as RefreshAll before the rows change.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.NewsListsBean
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_MyCollect(val baseContext: Activity, layoutId: Int, datas: List<NewsListsBean>):
    CommonAdapter<NewsListsBean>(baseContext, layoutId, datas) {

    private var isEdit: Boolean = false
    private var list_data: List<NewsListsBean> = mutableListOf()

    init {
        list_data = datas
    }

    fun setEdit(isEdits: Boolean){
        isEdit = isEdits
    }


    override fun convert(holder: ViewHolder, commonDataM: NewsListsBean?, position: Int) {


        //加载图片
        val imgHead = holder.getView<RoundedImageView>(R.id.img_head_itemmc)
        val imgTag = holder.getView<ImageView>(R.id.img_tag_itemmc)

        // 无视频时用第一张图片，有视频时用封面图
        var imgurl = if(commonDataM?.video.isNullOrBlank()){
            if(commonDataM?.imgs != null && commonDataM.imgs!!.size > 0){ commonDataM.imgs!![0] }else{ "" }
        }else{
            commonDataM?.thumb.toString()
        }
        GlideUtils.ShowImgHead(baseContext,imgHead,imgurl)

        //文字部分
        holder.setText(R.id.tv_title_itemmcf,commonDataM?.title)
        holder.setText(R.id.tv_note_itemmc,commonDataM?.intro)

        // In edit mode each item must carry isSelect: true shows the checked icon, false shows the
        // gray ring, and null throws NullPointerException.
        if(isEdit){
            imgTag.visibility = View.VISIBLE
            var b = commonDataM?.isSelect
            if (b == null) {
                throw  NullPointerException()
            }
            imgTag.setImageDrawable(if(b){ ContextCompat.getDrawable(baseContext, R.drawable.ic_ico_ico_3) }else{ ContextCompat.getDrawable(baseContext, R.drawable.bg_gray9_ring22) })
        }else{
            imgTag.visibility = View.GONE
        }



    }

    //刷新数据
    fun RefreshAll(list_data:List<NewsListsBean>){
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
