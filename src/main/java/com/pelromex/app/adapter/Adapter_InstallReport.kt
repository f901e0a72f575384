/*
 * Lists install reports by order number, remark and creation time, and opens InstallReportDetailA
 * with the whole item when a row is tapped. list_data gives the size for the divider check, and
 * RefreshAll replaces it and redraws every row.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import com.pelromex.app.Beans.InstallReportListM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.installReport.InstallReportDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 安装报告列表
 */

class Adapter_InstallReport(val baseContext: Activity,
                            layoutId: Int,
                            datas: List<InstallReportListM.ListsBean>) : CommonAdapter<InstallReportListM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<InstallReportListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: InstallReportListM.ListsBean?, position: Int) {
        // The last row hides its divider with INVISIBLE, which keeps its space, unlike the GONE
        // used in the device list. With 5 items, position 4 has its divider hidden.
        val lay_line: LinearLayout? = holder.getView<LinearLayout>(R.id.lay_line)
        if (lay_line != null) {
            if (position == list_data.size - 1) {
                lay_line.visibility = View.INVISIBLE
            } else {
                lay_line.visibility = View.VISIBLE
            }
        }
        //设置内容
        holder.setText(R.id.tv_orderNum_itemir, commonDataM?.order_num)
        holder.setText(R.id.tv_note_itemir, commonDataM?.remark)
        holder.setText(R.id.tv_date_itemir, commonDataM?.create_time)


        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The bean itself, which may be null, is passed rather than its id.
                InstallReportDetailA.EnterThis(baseContext, commonDataM = commonDataM)
            }
        })


    }

    /**
     * 刷新数据
     */
    fun RefreshAll(list_data: List<InstallReportListM.ListsBean>) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

}
