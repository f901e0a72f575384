/*
 * Shows shared goods as a name plus a cover image. Each image is sized in code to nearly the full
 * screen width at a 4:3 ratio and is then loaded through GlideUtils. RefreshAll swaps the stored
 * list and asks the RecyclerView to rebind all rows.
 */
package com.pelromex.app.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout

import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.ShareHomeM
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ShareGoods constructor(val baseContext: Activity, layoutId: Int, datas: List<ShareHomeM.GoodsBean>) : CommonAdapter<ShareHomeM.GoodsBean>(baseContext, layoutId, datas) {
    private var list_data: List<ShareHomeM.GoodsBean> = mutableListOf<ShareHomeM.GoodsBean>()
    private var enterType = 1

    init {
        this.list_data = datas
    }


    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder, commonDataM: ShareHomeM.GoodsBean?, position: Int) {
        holder.setText(R.id.tv_name_itemsg, commonDataM?.name)
        val imgGoods = holder.getView<RoundedImageView>(R.id.img_bg_itemsg)

        // The cast needs the image's parent to be a FrameLayout; any other parent makes it throw
        // ClassCastException.
        val params = imgGoods.layoutParams as FrameLayout.LayoutParams
        // On a 1080 px screen at density 3, dp2px(30f) is 90, so the width is 990. The height is
        // then 742, from 990 × 0.75 = 742.5 truncated.
        params.width = (RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(30f))
        params.height = (params.width * 0.75).toInt()
        // Reassigning the params asks the view to lay out again with the new size.
        imgGoods.layoutParams = params

        GlideUtils.ShowImgHead(baseContext, imgGoods, commonDataM?.thumb)
    }


    fun RefreshAll(list_data: List<ShareHomeM.GoodsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
