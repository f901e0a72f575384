/*
 * Renders instalment bills as full-width cover images with a title, paid/total period count and a
 * note on interest-free months and total price. Bills whose paid count equals their period count
 * hide the info block and show the "ended" label instead. list_data drives hiding the divider on
 * the last row. Tapping a row opens BillDetailA with the bill id.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.BillListM
import com.pelromex.app.Beans.BillListM.ListsBean
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.order.BillDetailA
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

//普通滚动的列表样式
class Adapter_BillList(
    val baseContext: Activity,
    layoutId: Int,
    datas: List<BillListM.ListsBean>
) :
    CommonAdapter<ListsBean?>(baseContext, layoutId, datas) {
    private var list_data: List<ListsBean> = ArrayList<ListsBean>()
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, commonDataM: ListsBean?, position: Int) {
        //最后一条
        val tvLine = holder.getView<TextView>(R.id.tvline_itembl)
        // The last-row check uses list_data's size, so the divider is hidden only on the final
        // position of that list.
        if (position == list_data.size - 1) {
            tvLine.visibility = View.GONE
        } else {
            tvLine.visibility = View.VISIBLE
        }
        holder.setText(R.id.tv_title_itembl, commonDataM?.name)
        val roundedImageView = holder.getView<RoundedImageView>(R.id.img_bg_itembl)
        val layoutParamNew = roundedImageView.layoutParams as LinearLayout.LayoutParams
        // Width is the screen width minus 20dp of margin; at 3x density on a 1080px screen, this
        // is 1080 − 60 = 1020px.
        layoutParamNew.width = RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(20f) //图片显示宽度
        //根据宽度按比例计算高度
        layoutParamNew.height = (layoutParamNew.width * 0.749).toInt()
        roundedImageView.layoutParams = layoutParamNew
        //加载图片封面
        GlideUtils.ShowImgHead(baseContext, roundedImageView, commonDataM?.thumb)
        //剩余期数(前端判断：3/8期)
        val lay_info = holder.getView<LinearLayout>(R.id.lay_info_itembl) //上方布局
        val tv_over = holder.getView<TextView>(R.id.tv_over_itembl) //分期已结束

        //已还期数
        holder.setText(R.id.tv_index_itembl, commonDataM?.payed_periods.toString() + "/" + commonDataM?.periods + "期")
        // The counts are compared as strings, so 8 paid of 8 periods ("8" == "8") marks the bill
        // as finished. A null row falls to the else branch and shows the info block.
        if (commonDataM != null && commonDataM.payed_periods.toString() == commonDataM.periods.toString()) {
            lay_info.visibility = View.GONE
            tv_over.visibility = View.VISIBLE
        } else {
            lay_info.visibility = View.VISIBLE
            tv_over.visibility = View.GONE
        }

        //账单标题
        holder.setText(R.id.tv_title_itembl, commonDataM?.name)
        //分期情况
        holder.setText(R.id.tv_note_itembl, "免息" + commonDataM?.periods + "个月分期，总价￥" + commonDataM?.amount)
        holder.itemView.setOnClickListener {
            // The bill id is passed as a string, so a null id arrives as "null".
            BillDetailA.EnterThis(
                baseContext,
                commonDataM?.id.toString()
            )
        }
    }

    init {
        list_data = datas
    }
}
