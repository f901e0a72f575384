/*
 * Lists weekly device reports as single-line titles built from the station, year, month and week
 * fields. Tapping a row opens the report detail screen with that entry.
 */
package com.pelromex.app.adapter

import android.app.Activity
import com.pelromex.app.Beans.DeviceReportHomeM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.myreport.ReportDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ReportList(
        val baseContext: Activity, layoutId: Int,
        datas: List<DeviceReportHomeM.ListsBean>
) :
        CommonAdapter<DeviceReportHomeM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<DeviceReportHomeM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(
            holder: ViewHolder,
            commonDataM: DeviceReportHomeM.ListsBean?, position: Int
    ) {

        // For station S, year Y, month M and week W the title reads "S-Y年M月第W周报表"; any null field
        // appears as "null".
        holder.setText(R.id.tv_title_itemreport,"${commonDataM?.station}-${commonDataM?.report_year}年${commonDataM?.report_month}月第${commonDataM?.report_week}周报表")

        holder.itemView.setOnClickListener {
            // The whole entry is handed over, with an empty string and 0 as the other arguments.
            ReportDetailA.EnterThis(baseContext,"",0,commonDataM)
        }
    }


    /**
     * Only swaps list_data and redraws; convert takes each row's entry from the base adapter.
     */
    fun RefreshAll(list_data: List<DeviceReportHomeM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
