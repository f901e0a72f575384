/*
 * Adapter for the device detail carousel: each page fills its text fields from one InfoBean and
 * shows the device image in a square sized from the screen width, loaded through GlideUtils.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout

import com.pelromex.app.Beans.DeviceDetailM
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//设备详情首页轮播
class Adapter_DeviceDetailFg(
    val baseContext: Activity,
    layoutId:Int,
    datas:List<DeviceDetailM.InfoBean>
) : CommonAdapter<DeviceDetailM.InfoBean>(baseContext, layoutId, datas) {

    private var list_data: List<DeviceDetailM.InfoBean> = ArrayList()
    var isSwipe=true
    init {
        list_data = datas
    }

    fun RefreshAll(list_data: List<DeviceDetailM.InfoBean>) {
        this.list_data = list_data
        this.notifyDataSetChanged()
    }


    override fun convert(holder: ViewHolder, dataM: DeviceDetailM.InfoBean?, position: Int) {
        holder.setText(R.id.tv_name_fdi,dataM?.name)
        holder.setText(R.id.tv_brand_fdi,dataM?.brand)
        holder.setText(R.id.tv_styleNum_fdi,dataM?.model)
        holder.setText(R.id.tv_deviceNum_fdi,dataM?.device_num)
        holder.setText(R.id.tv_time1_fdi,dataM?.date1)
        holder.setText(R.id.tv_time2_fdi,dataM?.date2)

        val img=holder.getView<ImageView>(R.id.img_bg_fdi)
        // The cast needs the image's parent to be a LinearLayout; any other parent type makes
        // convert throw.
        val layoutParams = img.layoutParams as LinearLayout.LayoutParams
        // Both sides are the screen width minus 40dp, so a screen 1080px wide at density 3 gives
        // 1080 − 120 = a 960px square.
        layoutParams.width=RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(
            40f
        )
        layoutParams.height=RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(
            40f
        )
        // Setting the params back on the view is what makes the new size take effect.
        img.layoutParams=layoutParams
        GlideUtils.ShowImgHead(baseContext, img, dataM?.img)

    }
}
