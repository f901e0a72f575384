/*
 * Shows each report as a row. The row's title joins a type label, picked from the type code, with
 * "报告单", and the row also shows whether the report has any images and its creation time. Tapping a
 * row opens the report detail screen with the whole bean. list_data is stored and swapped by
 * RefreshAll, but no row reads it.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import com.pelromex.app.Beans.ReportListM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg03.report.MyReportDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_MyReportList (val baseContext: Activity, layoutId: Int, datas: List<ReportListM.ListsBean>) : CommonAdapter<ReportListM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data : List<ReportListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, bean: ReportListM.ListsBean?, position: Int) {
        var type=""
        // Types outside "1" to "5", or a null bean, leave the type empty, so the title reads just
        // "报告单".
        when(bean?.type){
            "1"->type="新机调试"
            "2"->type="故障维修"
            "3"->type="安全巡检"
            "4"->type="服务建议"
            "5"->type="保养服务"
        }
        holder.setText(R.id.tv_type_itemrl, "${type}报告单")
        // Shows "是" only when imgs is non-null and has at least one entry; a null or empty list
        // gives "否".
        if(bean?.imgs!=null&&bean!!.imgs!!.size>0){
            holder.setText(R.id.tv_form_itemrl, "是")
        }else{
            holder.setText(R.id.tv_form_itemrl, "否")
        }
        holder.setText(R.id.tv_time_itemrl, bean?.create_time)

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                //查看报告单详情
                MyReportDetailA.EnterThis(baseContext, "",0, bean)
            }
        })
    }

    /**
     * Swaps list_data and asks the adapter to rebind every row.
     */
    fun RefreshAll(list_data: List<ReportListM.ListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
