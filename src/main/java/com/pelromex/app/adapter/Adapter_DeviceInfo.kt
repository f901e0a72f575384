/*
 * Binds each DeviceMonitorExtraBean into a grid tile, sizing the tile from the screen width and
 * filling its three text views with the bean's name, value and unit. The base CommonAdapter calls
 * convert for each row, and RefreshAll stores a new list and asks for every row to be redrawn.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.LinearLayout

import com.pelromex.app.Beans.DeviceMonitorExtraBean
import com.pelromex.app.R
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 设备信息适配器
 */

class Adapter_DeviceInfo(val baseContext: Activity,
                         layoutId: Int,
                         datas: List<DeviceMonitorExtraBean>) : CommonAdapter<DeviceMonitorExtraBean>(baseContext, layoutId, datas) {
    private var list_data: List<DeviceMonitorExtraBean> = ArrayList()
    var isSwipe: Boolean = true

    init {
        list_data = datas
    }

    /**
     * The tile's width is the screen width minus 40dp, split three ways, and its height is 0.67 of
     * that width, truncated. On a 1080px screen where 40dp is 120px, this gives 960 / 3 = 320 wide
     * and 214 tall.
     */
    override fun convert(holder: ViewHolder, commonDataM: DeviceMonitorExtraBean?, position: Int) {
        val lay_root: LinearLayout = holder.getView<LinearLayout>(R.id.lay_root_itemdi)
        val params = lay_root.getLayoutParams()
        params.width = (RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(40f)) / 3
        params.height = (params.width * 0.67).toInt()
        lay_root.setLayoutParams(params)

        //设置内容
        holder.setText(R.id.tv_info1_itemdi, commonDataM?.name)
        holder.setText(R.id.tv_info2_itemdi, commonDataM?.value)
        holder.setText(R.id.tv_info3_itemdi, commonDataM?.unit)


    }

    /**
     * 刷新数据
     */
    fun RefreshAll(list_data: List<DeviceMonitorExtraBean>) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

}
