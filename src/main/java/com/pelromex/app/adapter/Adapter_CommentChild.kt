/*
 * Renders one reply as a single styled line through LUtils.HtmlText. With a reply target it passes
 * four segments: the nickname, "回复", the target's nickname with a colon, and the content.
 * Otherwise it passes two segments: the nickname with a colon, and the content. Each segment goes
 * with its color resource and size 12.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.TextView

import com.pelromex.app.Beans.CommentListsBean
import com.pelromex.app.R
import com.pelromex.app.utils.LUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_CommentChild(
    val baseContext: Activity, layoutId: Int,
    datas: List<CommentListsBean>
) : CommonAdapter<CommentListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<CommentListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: CommentListsBean?, position: Int) {
        val tv_info=holder.getView<TextView>(R.id.tv_info_itemCChild)
        // A target counts only when to_user is present with a non-blank id; a null nickname is
        // concatenated as the text "null".
        if(commonDataM?.to_user!=null&&commonDataM.to_user.id.isNotBlank()){
            LUtils.HtmlText(this.baseContext,tv_info,commonDataM.user?.nickname.toString(),"回复",commonDataM.to_user.nickname+":",
                commonDataM?.content.toString(),R.color.main,R.color.base_text,R.color.main,R.color.base_text,12,12,12,12)
        }
        else{
            LUtils.HtmlText(this.baseContext,tv_info,commonDataM?.user?.nickname+":",
                commonDataM?.content.toString(),R.color.main,R.color.base_text,12,12)
        }

    }


    fun RefreshAll(list_data: List<CommentListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
