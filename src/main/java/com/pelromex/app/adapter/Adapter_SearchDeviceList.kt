/*
 * Binds device search results into RecyclerView rows through the CommonAdapter base, which calls
 * convert for each visible row. Each row shows the device name, whether the device is already
 * added, and an online or offline tag with a matching icon. Tapping the state area of a row that
 * is not yet added reports the device through callBack, which the host must assign first.
 * RefreshAll swaps the list used to find the last row and rebinds every row.
 */
package com.pelromex.app.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelromex.app.Beans.DeviceListM
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_SearchDeviceList constructor(val baseContext: Activity, layoutId: Int, datas: List<DeviceListM.ListsBean>) : CommonAdapter<DeviceListM.ListsBean>(baseContext, layoutId, datas) {
    /**
     * Used only to find the last position so that row's divider can be hidden; the init block
     * replaces it with the constructor list.
     */
    private var list_data:List<DeviceListM.ListsBean> = mutableListOf<DeviceListM.ListsBean>()
    /**
     * When this is null, taps are ignored silently because of the safe call.
     */
    var callBack: OnCommonMoreCallBack? = null

    init {
        this.list_data = datas
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, commonDataM: DeviceListM.ListsBean?, position: Int) {
        val layLine = holder.getView<LinearLayout>(R.id.lay_line)
        // With 3 items, position 2 hides the divider and positions 0 and 1 show it. Both branches
        // set visibility because a recycled view keeps its previous state.
        if (position == list_data.size - 1) layLine.visibility = View.GONE else layLine.visibility = View.VISIBLE

        holder.setText(R.id.tv_name_itemzfl, commonDataM?.name)
        val tvState = holder.getView<TextView>(R.id.tv_state_itemzfl)
        val tvTag = holder.getView<TextView>(R.id.tv_tag_itemzfl)
        val imgTag = holder.getView<ImageView>(R.id.img_tag_itemzfl)
        // is_rel is compared as a string. "1" gets the added style and text, and any other value,
        // including null, gets the add style.
        if (commonDataM?.is_rel == 1.toString()) {
            tvState.background = ContextCompat.getDrawable(baseContext, R.drawable.bg_add1_zf_13)
            tvState.text = "已添加"
        } else {
            tvState.background = ContextCompat.getDrawable(baseContext, R.drawable.bg_add0_zf_13)
            tvState.text = "添加"
        }

        //在线为蓝色，离线为橙色
        if (commonDataM?.status == 1.toString()) {
            tvTag.setTextColor(Color.parseColor("#049AE0"))
            tvTag.text = "在线"
            imgTag.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.img_online_svg))
        } else {
            tvTag.setTextColor(Color.parseColor("#ED6501"))
            tvTag.text = "离线"
            imgTag.setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.img_offline_svg))
        }

        val laystate = holder.getView<FrameLayout>(R.id.lay_state_itemzfl)
        laystate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only an exact "0" fires the callback, so a null or other is_rel shows "add" but
                // ignores taps. A null sid or device_id reaches the callback as the text "null"
                // through toString.
                if (commonDataM?.is_rel == 0.toString()) {
                    callBack?.onAchieve(commonDataM?.sid.toString(), commonDataM?.device_id.toString(), "", position)
                }
            }
        })
    }

    fun RefreshAll(list_data: List<DeviceListM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
