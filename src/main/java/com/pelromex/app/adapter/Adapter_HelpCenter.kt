/*
 * Shows each help entry's title as a row and, on tap, opens WebCommentA with the title "详情" and
 * the entry's url. RefreshAll stores a new list and redraws every row.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View

import com.pelromex.app.Beans.HelpListM
import com.pelromex.app.R
import com.pelromex.app.ui.common.WebCommentA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 帮助中心适配器
 */

class Adapter_HelpCenter(val baseContext: Activity,
                         layoutId: Int,
                         datas: List<HelpListM.ListsBean>) : CommonAdapter<HelpListM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<HelpListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: HelpListM.ListsBean?, position: Int) {
        //设置内容
        holder.setText(R.id.tv_info_itempi, commonDataM?.title)


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A missing url becomes the string "null", since toString is called on a nullable
                // value.
                WebCommentA.EnterThis(baseContext, 1, "详情", Web_Url = commonDataM?.url.toString())
            }
        })


    }

    /**
     * 刷新数据
     */
    fun RefreshAll(list_data: List<HelpListM.ListsBean>) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

}
