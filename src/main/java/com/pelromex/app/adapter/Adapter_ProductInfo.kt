/*
 * Shows a list of plain strings, one per row, in a single text view.
 */
package com.pelromex.app.adapter

import android.app.Activity
import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ProductInfo (val baseContext: Activity, layoutId: Int, datas: MutableList<String>) : CommonAdapter<String>(baseContext, layoutId, datas) {
    private var list_data : MutableList<String> = ArrayList()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, bean: String?, position: Int) {
        // A null item appears as the text "null", since toString is called on the nullable value.
        holder.setText(R.id.tv_info_itempi, bean.toString())
    }

    /**
     * Swaps list_data and asks the adapter to rebind every row.
     */
    fun RefreshAll(list_data: MutableList<String>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
