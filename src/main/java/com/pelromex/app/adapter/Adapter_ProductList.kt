/*
 * Binds product entries to list rows that show a tip, a name, a price and a nested list of
 * parameter strings. Each convert call builds a fresh inner adapter over a new list filled from
 * the entry's list_params. It attaches that adapter to the row's inner RecyclerView and sends
 * inner taps on to the row's own click handler, which opens the product detail screen with the
 * entry. RefreshAll swaps the stored list and asks for a full redraw.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.pelromex.app.Beans.SkuListM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg02.shop.ProjectDetailA
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ProductList(
        val baseContext: Activity, layoutId: Int,
        datas: List<SkuListM.ListsBean>
) :
        CommonAdapter<SkuListM.ListsBean>(baseContext, layoutId, datas) {
    /**
     * Copy of the constructor list, kept beside the base adapter's data; convert never reads it.
     */
    private var list_data: List<SkuListM.ListsBean> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(
            holder: ViewHolder,
            commonDataM: SkuListM.ListsBean?, position: Int
    ) {
        holder.setText(R.id.tv_tip_itemp, commonDataM?.list_tip)
        holder.setText(R.id.tv_title_itemp, commonDataM?.name)
        // A null entry or price prints the text "null" after the currency sign.
        holder.setText(R.id.tv_price_itemp, "￥${commonDataM?.price}")

        val recyclerview=holder.getView<RecyclerView>(R.id.rlv_itemp)
        // This list is created anew on every bind, so a recycled row never keeps the previous
        // entry's parameters.
        val list3: MutableList<String> = ArrayList()
        val adapterInfo3 =
                Adapter_ProductInfo(
                        baseContext,
                        R.layout.item_projects_info,
                        list3
                )

        // The list is filled before the adapter is attached below, so the first layout already
        // sees the parameters; a null list_params leaves the inner list empty.
        commonDataM?.list_params?.let { list3.addAll(it) }
        recyclerview?.run {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            // Taps on the nested list act like a tap on the row itself
            adapterInfo3.setOnItemClickListener(object:MultiItemTypeAdapter.OnItemClickListener{
                override fun onItemClick(view: View?, viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    // At tap time, performClick runs whichever row listener the most recent bind
                    // installed further down.
                    holder.itemView.performClick()
                }

                override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, pos: Int): Boolean {
                    // Returning false leaves long presses unconsumed.
                    return false
                }

            })
            adapter = adapterInfo3
        }

        holder.itemView.setOnClickListener {
            // The entry itself is passed, and it may be null, with an empty string and 0 as the
            // other arguments.
            ProjectDetailA. EnterThis(baseContext,"",0,commonDataM)
        }
    }


    /**
     * Replaces list_data, then notifyDataSetChanged makes every visible row rebind.
     */
    fun RefreshAll(list_data: List<SkuListM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
