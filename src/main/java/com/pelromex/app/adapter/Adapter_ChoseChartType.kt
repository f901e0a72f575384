/*
 * Lays out chart-type choices as tiles, three to a row, and shows which ones are selected through
 * background and text color.
 */
package com.pelromex.app.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelromex.app.Beans.AttrsBean
import com.pelromex.app.R
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 选择图表类型
 */
class Adapter_ChoseChartType(
    val baseContext: Context, layoutId: Int,
    datas: List<AttrsBean>
) : CommonAdapter<AttrsBean>(baseContext, layoutId, datas) {
    private var list_data: List<AttrsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: AttrsBean?, position: Int) {
        val lay_root =holder.getView<LinearLayout>(R.id.lay_root_itemdi)
        val root_params = lay_root.layoutParams
        // Tile width is the screen width minus 40dp, split in three: a 1080px screen at density 3
        // gives (1080 − 120) / 3 = 320px.
        root_params.width=(RxDeviceTool.getScreenWidth(this.baseContext)-RxImageTool.dp2px(40f))/3
        lay_root.layoutParams = root_params
        // isSelect!! requires a non-null item, and after it the item is used without safe calls;
        // selected tiles get bg_deviceinfo3 with white text, others get bg_gray3 with black text.
        lay_root.background=ContextCompat.getDrawable(this.baseContext,if(commonDataM?.isSelect!!) R.drawable.bg_deviceinfo3 else R.drawable.bg_gray3)
        val tv_name =holder.getView<TextView>(R.id.tv_name_itemct)
        tv_name.text=commonDataM.name
        tv_name.setTextColor(ContextCompat.getColor(this.baseContext,if(commonDataM.isSelect) R.color.white else R.color.black))
    }


    fun RefreshAll(list_data: List<AttrsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
