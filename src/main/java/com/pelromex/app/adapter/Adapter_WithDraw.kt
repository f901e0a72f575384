/*
 * Lists balance-withdrawal records as rows. Each row shows the bank name with only the card's last
 * four digits, the creation time, a signed amount and a coloured status label. Both the amount and
 * the label take their form from the same status code. Tapping a row opens the withdrawal detail
 * screen with that row's bean.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelromex.app.Beans.WithDrawList.ListsBean
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.withdraw.WithdrawDetailA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_WithDraw constructor(val baseContext: Activity, layoutId: Int, datas: List<ListsBean>) :
    CommonAdapter<ListsBean>(baseContext, layoutId, datas) {
    private var list_data: List<ListsBean> = arrayListOf()

    init {
        this.list_data = datas
    }

    /**
     * The card number is turned into a string before it is cut, so "6222021234" shows as "1234". A
     * four-character or shorter value is kept whole, and a null number prints as the text "null".
     */
    override fun convert(holder: ViewHolder, commonDataM: ListsBean?, position: Int) {

        // 卡号只显示后四位
        holder.setText(R.id.tv_name_itemwl, "余额提现-${commonDataM?.bank_name}（${
            "${commonDataM?.bank_num}".run {
                if (this.length > 4) {
                    substring(this.length - 4, this.length)
                } else this
            }
        }）")
        // Shows the creation time exactly as the record holds it.
        holder.setText(R.id.tv_date_itemwl, commonDataM?.create_time)
        // Status "1" (pending) and "3" (failed) put a minus sign before the amount, so an amount
        // of 100 shows as "-100". Status "2" and any other code show the plain amount. The text
        // colour changes only for the three known codes.
        holder.getView<TextView>(R.id.tv_money_itemwl).apply {
            commonDataM?.status.run {
                text = when (this) {
                    "1" -> {//审核中
                        setTextColor(ContextCompat.getColor(baseContext, R.color.txtblue_withdraw))
                        "-${commonDataM?.amount}"
                    }
                    "2" -> {//提现成功
                        setTextColor(ContextCompat.getColor(baseContext, R.color.base_text))
                        "${commonDataM?.amount}"
                    }
                    "3" -> {//提现失败
                        setTextColor(ContextCompat.getColor(baseContext, R.color.txtorg_withdraw))
                        "-${commonDataM?.amount}"
                    }
                    else -> {
                        "${commonDataM?.amount}"
                    }
                }
            }
        }
        // Maps the same status codes to a label and colour. An unknown or null status clears the
        // label so that a recycled row keeps no stale text.
        holder.getView<TextView>(R.id.tv_state_itemwl).apply {
            commonDataM?.status.run {
                when (this) {
                    "1" -> {//审核中
                        setTextColor(ContextCompat.getColor(baseContext, R.color.txtblue_withdraw))
                        text = "审核中"
                    }
                    "2" -> {//提现成功
                        setTextColor(ContextCompat.getColor(baseContext, R.color.text6))
                        text = "提现成功"
                    }
                    "3" -> {//提现失败
                        setTextColor(ContextCompat.getColor(baseContext, R.color.txtorg_withdraw))
                        text = "提现失败"
                    }
                    else -> {
                        text = ""
                    }
                }
            }
        }
        // Passes the bound bean with fixed arguments "" and 0. The listener is set again at each
        // bind, so a recycled row opens its current record.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                WithdrawDetailA.EnterThis(baseContext,"",0,commonDataM)
            }
        })
    }

    /**
     * Replaces the list reference kept by this adapter, then redraws every row.
     */
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
