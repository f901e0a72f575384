/*
 * Shows each warning record's description, code and creation time as one row, using the
 * text-binding callback of the CommonAdapter base class. RefreshAll swaps the adapter's own
 * reference to the list and asks for a full redraw.
 */
package com.pelromex.app.adapter

import android.app.Activity
import com.pelromex.app.Beans.DeviceWarnListM.ListsBean
import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_WarnList constructor(val baseContext: Activity, layoutId: Int, datas: List<ListsBean>) :
    CommonAdapter<ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<ListsBean> = arrayListOf()
    var isSwipe: Boolean = true//是否可滑动

    init {
        this.list_data = datas
    }

    /**
     * Uses safe calls, so a null bean still binds each of the three text views, without throwing.
     */
    override fun convert(holder: ViewHolder, commonDataM: ListsBean?, position: Int) {

        holder.setText(R.id.tv_info_itemwarn, commonDataM?.describe)
        holder.setText(R.id.tv_code_itemwarn, commonDataM?.code)
        holder.setText(R.id.tv_date_itemwarn, commonDataM?.create_time)

    }

    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
