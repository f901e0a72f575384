/*
 * Renders a report's attributes as a name-and-unit label beside each value; the rows have no click
 * handling.
 */
package com.pelromex.app.adapter

import android.app.Activity
import com.pelromex.app.Beans.ReportDetail2M
import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ReportsDetail(
        val baseContext: Activity, layoutId: Int,
        datas: List<ReportDetail2M.DataBean.AttrsBean>
) :
        CommonAdapter<ReportDetail2M.DataBean.AttrsBean>(baseContext, layoutId, datas) {
    private var list_data: List<ReportDetail2M.DataBean.AttrsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(
            holder: ViewHolder,
            commonDataM: ReportDetail2M.DataBean.AttrsBean?, position: Int
    ) {
        // The label reads "name(unit):", e.g. "Flow(m3):"; a missing unit shows as "(null)".
        holder.setText(R.id.tv_name_itemri,"${commonDataM?.name}(${commonDataM?.unit}):")
        // The template turns numbers and nulls into text, so a missing value shows as "null".
        holder.setText(R.id.tv_value_itemri,"${commonDataM?.value}")

    }

    /**
     * Swaps list_data and asks for a full redraw.
     */
    fun RefreshAll(list_data: List<ReportDetail2M.DataBean.AttrsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
