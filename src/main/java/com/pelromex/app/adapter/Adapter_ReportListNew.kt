/*
 * Lists reports by the title carried in each entry. Unlike the older report list, tapping a row
 * opens the detail screen with the entry's id rather than the entry.
 */
package com.pelromex.app.adapter

import android.app.Activity
import com.pelromex.app.Beans.DeviceReportListNewM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.myreport.newVersion.ReportDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ReportListNew(
        val baseContext: Activity, layoutId: Int,
        datas: List<DeviceReportListNewM.ListsBean>
) :
        CommonAdapter<DeviceReportListNewM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<DeviceReportListNewM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(
            holder: ViewHolder,
            commonDataM: DeviceReportListNewM.ListsBean?, position: Int
    ) {
        holder.setText(R.id.tv_title_itemreport,commonDataM?.title)

        holder.itemView.setOnClickListener {
            // The id is passed as a string; a null entry or id becomes the text "null".
            ReportDetailA.EnterThis(baseContext,"${commonDataM?.id}",0)
        }
    }

    /**
     * Swaps list_data and redraws all rows.
     */
    fun RefreshAll(list_data: List<DeviceReportListNewM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
