/*
 * Adapter for a list of device error reports: convert copies each item's device name, station
 * name, description, error code and creation time into the row's text views, and RefreshAll swaps
 * the stored list_data reference before redrawing.
 */
package com.pelromex.app.adapter

import android.app.Activity

import com.pelromex.app.Beans.DeviceWarnListM
import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//设备报错信息
class Adapter_DeviceErrorMsg(
    val baseContext: Activity,
    layoutId:Int,
    datas:List<DeviceWarnListM.ListsBean>
) : CommonAdapter<DeviceWarnListM.ListsBean>(baseContext, layoutId, datas) {

    private var list_data: List<DeviceWarnListM.ListsBean> = ArrayList()

    init {
        list_data = datas

    }

    fun RefreshAll(list_data: List<DeviceWarnListM.ListsBean>) {
        this.list_data = list_data
        this.notifyDataSetChanged()
    }


    /**
     * Each field is passed straight through, so null fields reach the views unchanged.
     */
    override fun convert(holder: ViewHolder, dataM: DeviceWarnListM.ListsBean?, position: Int) {
        holder.setText(R.id.tv_deviceName_itemdem,dataM?.device_name)
        holder.setText(R.id.tv_ads_itemdem,dataM?.station_name)
        holder.setText(R.id.tv_info_itemdem,dataM?.describe)
        holder.setText(R.id.tv_code_itemdem,dataM?.code)
        holder.setText(R.id.tv_date_itemdem,dataM?.create_time)
    }
}
