/*
 * Binds wallet transaction rows into a RecyclerView through CommonAdapter. For each row, convert
 * signs and colours the amount from the change flag and turns the numeric type code into a Chinese
 * label. It then fills in the order number, customer and time. RefreshAll swaps in a new list and
 * redraws every row.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelromex.app.Beans.WalletListM
import com.pelromex.app.Beans.WalletListM.ListsBean
import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

class Adapter_AccountList(
    val baseContext: Activity,
    layoutId: Int,
    datas: List<WalletListM.ListsBean>
) :
    CommonAdapter<ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<ListsBean> = ArrayList<ListsBean>()
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        // mDatas is the list CommonAdapter binds from, so assigning only list_data would leave the
        // displayed rows unchanged.
        mDatas = list_data
        notifyDataSetChanged()
    }

    override fun convert(
        holder: ViewHolder,
        commonDataM: ListsBean?,
        position: Int
    ) {
        //消费
        val tv_money = holder.getView<TextView>(R.id.tv_money_itemal)
        val str: String
        // Only change "-1" counts as an expense, giving "-￥" in txtblue; any other value,
        // including null, gives "￥" in txtorg. For example, change "-1" with amount "12.5" shows
        // "-￥12.5".
        if (commonDataM?.change.equals("-1")) {
            str = "-￥"
            tv_money.setTextColor(ContextCompat.getColor(baseContext, R.color.txtblue))
        } else {
            tv_money.setTextColor(ContextCompat.getColor(baseContext, R.color.txtorg))
            str = "￥"
        }
        tv_money.setText(str + commonDataM?.amount)
        // An unknown or null type code gives an empty label.
        val typename = when (commonDataM?.type) {
            "1" -> "订单消费"
            "2" -> "佣金"
            "3" -> "现金券转换"
            "4" -> "保证金退还"
            "5" -> "人工加佣"
            "6" -> "人工加佣撤回"
            else -> ""
        }
        holder.setText(R.id.tv_type_itemal, typename)
        holder.setText(R.id.tv_orderNum_itemal, commonDataM?.order_num)
        holder.setText(R.id.tv_orderPerson_itemal, commonDataM?.customer)
        holder.setText(R.id.tv_orderTime_itemal, commonDataM?.create_time)
        holder.itemView.setOnClickListener { }
    }

    init {
        list_data = datas
    }
}
