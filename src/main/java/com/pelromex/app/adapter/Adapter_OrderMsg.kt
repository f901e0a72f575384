/*
 * Lists order messages, showing each message's summary and title, and routes a tap by the message
 * type. Type "1" opens the order home screen, and type "2" opens a bill detail for main_oid. Both
 * of these then show the row's detail layout, while any other type hides it and opens nothing.
 * list_data is kept and swapped by RefreshAll but is not read while binding.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.pelromex.app.Beans.OrderMsgListM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.order.BillDetailA
import com.pelromex.app.ui.Fg04.order.OrderHomeA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/*
 * @Discribe --订单消息列表
 */
class Adapter_OrderMsg (val baseContext: Activity, layoutId: Int, datas: List<OrderMsgListM.ListsBean>) : CommonAdapter<OrderMsgListM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data : List<OrderMsgListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, bean: OrderMsgListM.ListsBean?, position: Int) {
        holder.setText(R.id.tv_note_itemom, bean?.summary)
        holder.setText(R.id.tv_date_itemom, bean?.title)

        // Captured by the click listener below, so its visibility changes only on a tap and is not
        // reset when the row is bound.
        val lay_detail=holder.getView<LinearLayout>(R.id.lay_showdetail_itemom)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when(bean?.type){
                    "1"->{
                       OrderHomeA.EnterThis(baseContext)
                        lay_detail.visibility=View.VISIBLE
                    }
                    "2"->{
                        // A null bean or main_oid is passed on as the string "null".
                        BillDetailA.EnterThis(baseContext, bean?.main_oid.toString())
                        lay_detail.visibility=View.VISIBLE
                    }
                    else->{
                        lay_detail.visibility=View.GONE
                    }
                }
            }
        })

    }


    /**
     * Swaps list_data and asks the adapter to rebind every row.
     */
    fun RefreshAll(list_data: List<OrderMsgListM.ListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
