/*
 * Lists bank cards with their icon, bank name and a masked number made of a fixed "**** **** ****
 * " prefix followed by the last four digits. The row layout ids differ from the single-card
 * adapter, but the tail extraction is the same.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.widget.ImageView
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.Beans.MyBankListM.ListsBean
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

//单张银行卡样式adapter
class Adapter_BankList(val baseContext: Activity, layoutId: Int, datas: List<MyBankListM.ListsBean>) :
    CommonAdapter<ListsBean?>(baseContext, layoutId, datas) {
    private var list_data: List<ListsBean> = ArrayList<ListsBean>()
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

    override fun convert(
        holder: ViewHolder,
        commonDataM: ListsBean?,
        position: Int
    ) {
        val img_tag = holder.getView<ImageView>(R.id.img_tag_itembcl)
        GlideUtils.ShowImgHead(baseContext, img_tag, commonDataM?.icon)
        holder.setText(R.id.tv_bankName_itembcl, commonDataM?.bank_name)
        val bankNum = commonDataM?.bank_num.toString()
        var bankReNum = bankNum //除了最后四个均使用*号隐藏
        if (bankNum.length > 4) { //只显示后四位
            // For example, "6222021234567890" keeps "7890"; a number of four characters or fewer
            // is shown whole.
            bankReNum = bankNum.substring(bankNum.length - 4, bankNum.length)
        }
        // The mask is always twelve asterisks, whatever the real number length, so "7890" displays
        // as "**** **** **** 7890".
        holder.setText(R.id.tv_endNum_itembcl, "**** **** **** $bankReNum")
    }

    init {
        list_data = datas
    }
}
