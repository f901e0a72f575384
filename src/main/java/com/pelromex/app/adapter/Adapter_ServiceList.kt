/*
 * Fills service record rows for one device. Each row shows a category label, the repairer, whether
 * any images exist, and the creation time. The showType field chooses whether the label comes from
 * the service type or from the maintenance grade. The host sets showType and strDeviceName before
 * binding, and a tap passes both to the detail screen along with the row's bean.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View

import com.pelromex.app.Beans.DeviceServiceLogsM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg03.device.ServiceDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//-----------------------------------服务记录列表
class Adapter_ServiceList constructor(val baseContext: Activity, layoutId: Int, datas: List<DeviceServiceLogsM.ListsBean>) : CommonAdapter<DeviceServiceLogsM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data:List<DeviceServiceLogsM.ListsBean> = mutableListOf<DeviceServiceLogsM.ListsBean>()

    /**
     * 1 shows the service type name, and any other value shows the maintenance grade name. The
     * same value is forwarded to ServiceDetailA.
     */
    var showType = 1
    /**
     * Not shown in the row; it is only passed to the detail screen on tap.
     */
    var strDeviceName = ""
    var isSwipe = true

    init {
        this.list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: DeviceServiceLogsM.ListsBean?, position: Int) {
        // Codes arrive as strings. An unknown or null code gives an empty label, so the row shows
        // blank text instead of failing.
        val strTypeName = when (commonDataM?.type) {
            "1" -> "新机调试"
            "2" -> "故障维修"
            "3" -> "安全巡检"
            "4" -> "服务建议"
            "5" -> "保养服务"
            else -> ""
        }
        // Computed on every bind even when showType is 1, in which case it is discarded.
        val strGradeName = when (commonDataM?.maintain_grade) {
            "1" -> "A级保养提醒"
            "2" -> "B级保养提醒"
            "3" -> "C级保养提醒"
            "4" -> "D级保养提醒"
            "5" -> "首次保养提醒"
            "6" -> "保养提醒"
            else -> ""
        }
        holder.setText(R.id.tv_type_itemsl, if (showType == 1) strTypeName else strGradeName)
        holder.setText(R.id.tv_repairer_itemsl, commonDataM?.nickname)
        // Elvis binds tighter than the comparison, so this reads as (size ?: 0) > 0. A null imgs
        // list or an empty one shows "否" (no).
        if (commonDataM?.imgs?.size ?: "0".toInt() > 0) {
            holder.setText(R.id.tv_form_itemsl, "是")
        } else {
            holder.setText(R.id.tv_form_itemsl, "否")
        }
        holder.setText(R.id.tv_date_itemsl, commonDataM?.create_time ?: null)

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view:View){
                // The qualified this selects the adapter fields rather than the anonymous
                // listener. The values are read at tap time, so a later change to showType affects
                // rows that are already bound.
                ServiceDetailA.EnterThis(this@Adapter_ServiceList.baseContext, this@Adapter_ServiceList.strDeviceName, this@Adapter_ServiceList.showType, commonDataM)
            }
        })
    }

    fun RefreshAll(list_data: List<DeviceServiceLogsM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
