/*
 * Binds each installment of an order as one row of a vertical timeline. Each row shows the amount,
 * the due date, a "period/periods" index, connector lines and a tag icon, and its state is decided
 * by is_pay. A paid row shows the repaid status, the payment method and the pay time. An unpaid
 * row shows the due status and a pay button that opens CheckstandA for that installment.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelromex.app.Beans.OrderPeriodListM
import com.pelromex.app.R
import com.pelromex.app.ui.pay.CheckstandA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 订单分段
 */
class Adapter_BillStage(
    val baseContext: Activity, layoutId: Int,
    datas: List<OrderPeriodListM.ListsBean>
) : CommonAdapter<OrderPeriodListM.ListsBean>(baseContext, layoutId, datas) {
    /**
     * Read only to find the last row; it starts as the constructor list and is replaced by
     * RefreshAll before a full rebind.
     */
    private var list_data: List<OrderPeriodListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: OrderPeriodListM.ListsBean?, position: Int) {
        holder.setText(R.id.tv_money_itembs,commonDataM?.period_amount)
        holder.setText(R.id.tv_needTime_itembs,commonDataM?.order_date)
        // Builds the index label, for example period 2 of 6 periods gives "2/6期".
        holder.setText(R.id.tv_index_itembs,commonDataM?.period.toString()+"/"+commonDataM?.periods+"期")
        val tv_line1= holder.getView<TextView>(R.id.tv_line1_itembs)
        val img_tag =holder.getView<ImageView>(R.id.img_tag_itembs)
        val tv_line2 =holder.getView<TextView>(R.id.tv_line2_itembs)
        // Hides the connector above the first row and, on the next line, the one below the last,
        // so with three rows position 0 loses its top line and position 2 its bottom line.
        tv_line1.visibility=if(position==0) View.INVISIBLE else View.VISIBLE
        tv_line2.visibility=if(position==list_data.size-1) View.INVISIBLE else View.VISIBLE

        val lay_payStyle = holder.getView<LinearLayout>(R.id.lay_payStyle_itembs)
        val lay_payTime= holder.getView<LinearLayout>(R.id.lay_payTime_itembs)
        val lay_pay =holder.getView<LinearLayout>(R.id.lay_pay_itembs)
        val tv_pay = holder.getView<TextView>(R.id.tv_pay_itembs)
        val tv_state =holder.getView<TextView>(R.id.tv_state_itembs)

        // is_pay is text, so it is compared with "1"; anything else, including null, falls to the
        // unpaid branch.
        if(commonDataM?.is_pay==1.toString()){
            tv_line1.setBackgroundColor(ContextCompat.getColor(this.baseContext,R.color.main))
            tv_line2.setBackgroundColor(ContextCompat.getColor(this.baseContext,R.color.main))
            img_tag.setImageDrawable(ContextCompat.getDrawable(this.baseContext,R.drawable.ic_ico_ico_3))
            tv_state.text="已还款"
            tv_state.setTextColor(ContextCompat.getColor(this.baseContext,R.color.org))

            lay_pay.visibility=View.GONE
            lay_payTime.visibility=View.VISIBLE
            lay_payStyle.visibility=View.VISIBLE
            var pay_style=""
            // Codes "1" to "4" map to fixed method labels; any other code, including null, gives
            // the generic paid label.
            when(commonDataM.pay_type){
                "1"->pay_style="支付宝支付"
                "2"->pay_style="微信支付"
                "3"->pay_style="余额支付"
                "4"->pay_style="线下支付"
                else->pay_style="已支付"
            }
            holder.setText(R.id.tv_payStyle_itembs,pay_style)
            holder.setText(R.id.tv_payTime_itembs,commonDataM.pay_time)
        }
        else{
            tv_state.text="待还款"
            tv_line1.setBackgroundColor(Color.parseColor("#D4D0D0"))
            tv_line2.setBackgroundColor(Color.parseColor("#D4D0D0"))
            img_tag.setImageDrawable(ContextCompat.getDrawable(this.baseContext,R.drawable.bg_billtag_22))
            tv_state.setTextColor(ContextCompat.getColor(this.baseContext,R.color.black))

            lay_pay.visibility=View.VISIBLE
            lay_payTime.visibility=View.GONE
            lay_payStyle.visibility=View.GONE
        }

        // Set on every bind so a recycled row does not keep an earlier item's listener; null
        // fields reach CheckstandA as the text "null".
        tv_pay.setOnClickListener {
            //还款
            CheckstandA.EnterThis(this.baseContext,commonDataM?.period_num.toString(),commonDataM?.period_amount.toString(),2)
        }

    }

    //刷新所有列表
    fun RefreshAll(list_data: List<OrderPeriodListM.ListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
