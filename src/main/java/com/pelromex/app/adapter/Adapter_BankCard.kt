/*
 * Shows a user's bank cards, each with its icon, bank name and the last four digits of the card
 * number. Tapping a row reports the card id, bank name, displayed tail text plus icon, and row
 * position to onSelectCallback. RefreshAll replaces both list_data and the adapter's mDatas before
 * redrawing.
 */
package com.pelromex.app.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.Beans.MyBankListM.ListsBean
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.utils.GlideUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.ArrayList

//单张银行卡样式adapter
class Adapter_BankCard(
    val baseContext: Context,
    layoutId: Int,
    datas: List<MyBankListM.ListsBean>,
    typeTag: Int = 1
) :
    CommonAdapter<ListsBean?>(baseContext, layoutId, datas) {
    /**
     * This callback is optional; while it is null, tapping a row does nothing.
     */
    var onSelectCallback: OnCommonMoreCallBack? = null
    private var list_data: List<ListsBean> = ArrayList<ListsBean>()
    private var type = 1
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        mDatas = list_data
        notifyDataSetChanged()
    }

    override fun convert(
        holder: ViewHolder,
        commonDataM: ListsBean?,
        position: Int
    ) {
        val img_tag = holder.getView<ImageView>(R.id.img_tag_itembc)
        GlideUtils.ShowImgHead(baseContext, img_tag, commonDataM?.icon)
        holder.setText(R.id.tv_bankName_itembc, commonDataM?.bank_name)
        // A null card number becomes the string "null" here. Numbers longer than four characters
        // are cut to their last four, so "6222021234567890" becomes "7890"; shorter ones are kept
        // whole.
        val bankNum = commonDataM?.bank_num.toString()
        var bankReNum = bankNum
        if (bankNum.length > 4) { //只显示后四位
            bankReNum = bankNum.substring(bankNum.length - 4, bankNum.length)
        }
        val tv_endNum = holder.getView<TextView>(R.id.tv_endNum_itembc)
        tv_endNum.text = "尾号$bankReNum"
        holder.itemView.setOnClickListener {
            if (onSelectCallback != null) {
                // The third argument packs the displayed tail text and the icon into one string
                // joined by the literal "|@&*|", for example "尾号7890|@&*|" followed by the icon
                // value.
                onSelectCallback!!.onAchieve(
                    commonDataM?.id.toString(),
                    commonDataM?.bank_name.toString(),
                    tv_endNum.text.toString().trim() + "|@&*|" + commonDataM?.icon,
                    position
                )
            }
        }
    }

    init {
        list_data = datas
        type = typeTag
    }
}
