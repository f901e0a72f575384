/*
 * Shows report image URLs as square thumbnails sized to fit three across the screen width. Tapping
 * a thumbnail opens a full-screen preview of list_data, starting at that image with drag-to-close
 * enabled. RefreshAll replaces the list the preview opens and redraws the rows.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import cc.shinichi.library.ImagePreview
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ReportImgs(
    val baseContext: Activity, layoutId: Int,
    datas: List<String>
) :
    CommonAdapter<String>(baseContext, layoutId, datas) {
    private var list_data: List<String> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(
        holder: ViewHolder, commonDataM: String?, position: Int
    ) {
        val img_type1= holder.getView<ImageView>(R.id.img_itemri)
        val layoutParams1 =
            img_type1.getLayoutParams() as LinearLayout.LayoutParams
        // Three columns with 60dp of total spacing: on a 1080px screen at density 3, (1080 - 180)
        // / 3 = 300px, and the height copies this to make a square.
        layoutParams1.width = (RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(60f)) / 3
        layoutParams1.height = layoutParams1.width
        img_type1.setLayoutParams(layoutParams1)
        // A null URL becomes the text "null" through toString before trimming.
        GlideUtils.ShowImgHead(baseContext, img_type1, commonDataM.toString().trim())

        holder.itemView.setOnClickListener {
            ImagePreview
                .getInstance()
                .setContext(baseContext)
                .setIndex(position)
                .setImageList(list_data)
                .setEnableDragClose(true)
                .setErrorPlaceHolder(R.drawable.logo_wait)
                .start()
        }
    }


    fun RefreshAll(list_data: List<String>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
