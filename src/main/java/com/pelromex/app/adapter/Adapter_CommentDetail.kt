/*
 * Adapter for a paged comment list on CommonAdapter, which binds rows through convert; it also
 * holds its own item reference in list_data, which RefreshAll replaces before asking every row to
 * redraw.
 */
package com.pelromex.app.adapter

import android.app.Activity

import com.pelromex.app.Beans.CommentListsBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//评论分页列表
class Adapter_CommentDetail(
    val baseContext: Activity,
    layoutId:Int,
    datas:List<CommentListsBean>
) : CommonAdapter<CommentListsBean>(baseContext, layoutId, datas) {

    private var list_data: List<CommentListsBean> = ArrayList()

    init {
        list_data = datas
    }

    fun RefreshAll(list_data: List<CommentListsBean>) {
        this.list_data = list_data
        this.notifyDataSetChanged()
    }


    override fun convert(holder: ViewHolder, dataM: CommentListsBean?, position: Int) {


    }
}
