/*
 * Binds each string to a row's tv_text and shows view_line only on the last row, keeping list_data
 * pointed at the same list the base adapter draws from.
 */
package com.pelromex.app.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.pelromex.app.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class UserOperAdapter(val baseContext: Context, layoutId: Int, datas: MutableList<String>)
    : CommonAdapter<String>(baseContext, layoutId, datas) {

    private var list_data = mutableListOf<String>()

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: String?, position: Int) {
        val tv_text: TextView = holder.getView(R.id.tv_text)
        tv_text.text = commonDataM
        holder.getView<View>(R.id.view_line)
        // With three items, only position 2 equals size - 1, so only that row shows view_line.
        holder.setVisible(R.id.view_line, position == list_data.size - 1)
    }


    fun RefreshAll(list_data: MutableList<String>) {
        this.list_data = list_data
        // Both references change together, or the last-row check would measure a different list
        // than the one drawn.
        mDatas = list_data
        notifyDataSetChanged()
    }
}
