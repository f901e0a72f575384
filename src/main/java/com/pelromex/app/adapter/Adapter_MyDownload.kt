/*
 * Binds ClassChildM items into RecyclerView rows via CommonAdapter, showing the thumb image and
 * title, leaving the note empty, and adding a selection mark while edit mode is on. setEdit only
 * flips the flag that convert reads, so a redraw such as RefreshAll is needed afterwards for the
 * rows to change.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_MyDownload(val baseContext: Activity, layoutId: Int, datas: List<ClassChildM>):
    CommonAdapter<ClassChildM>(baseContext, layoutId, datas) {

    private var isEdit: Boolean = false
    private var list_data: List<ClassChildM> = mutableListOf()

    init {
        list_data = datas
    }

    fun setEdit(isEdits: Boolean){
        isEdit = isEdits
    }


    override fun convert(holder: ViewHolder, commonDataM: ClassChildM?, position: Int) {


        //加载图片
        val imgHead = holder.getView<RoundedImageView>(R.id.img_head_itemmc)
        val imgTag = holder.getView<ImageView>(R.id.img_tag_itemmc)


        GlideUtils.ShowImgHead(baseContext,imgHead,commonDataM?.thumb)

        //文字部分
        holder.setText(R.id.tv_title_itemmcf,commonDataM?.title)
        // Set to empty on every bind so a recycled row never keeps note text from an earlier item.
        holder.setText(R.id.tv_note_itemmc,"")

        // Edit mode needs isSelect on every item: true shows ic_ico_ico_3, false shows
        // bg_gray9_ring22, and null throws NullPointerException.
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
    fun RefreshAll(list_data:List<ClassChildM>){
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
