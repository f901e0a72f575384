/*
 * Adapter for choosing one coupon: each row shows the amount, a date range and a selected icon,
 * and a tap reports the choice through onSelectCallback, then resets the isSelect flags in
 * list_data so at most one coupon stays marked.
 */
package com.pelromex.app.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.pelromex.app.Beans.VouchersListM
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//优惠券
class Adapter_Coupons(
    val baseContext: Context,
    layoutId:Int,
    datas:List<VouchersListM.ListsBean>,
    type:Int=1
) : CommonAdapter<VouchersListM.ListsBean>(baseContext, layoutId, datas) {

    private var type=1
    private var list_data: List<VouchersListM.ListsBean> = ArrayList()

    init {
        list_data = datas
        this.type=type
    }

    var onSelectCallback: OnCommonMoreCallBack? = null

    fun RefreshAll(list_data: List<VouchersListM.ListsBean>) {
        this.list_data = list_data
        this.notifyDataSetChanged()
    }


    override fun convert(holder: ViewHolder, dataM: VouchersListM.ListsBean?, position: Int) {
        holder.setText(R.id.tv_money_itemcoupons,dataM?.amount)
        // Joins create_time and limit_date with a dash, and a null item prints the text null on
        // each side.
        holder.setText(R.id.tv_date_itemcoupons,dataM?.create_time+"-"+dataM?.limit_date)

        val img_use=holder.getView<ImageView>(R.id.img_tag_itemcoupons)
        img_use.setImageDrawable(ContextCompat.getDrawable(baseContext,if (dataM?.isSelect!!) R.drawable.ic_ico_n_9 else R.drawable.ic_ico_n_10))

        holder.itemView.setOnClickListener {
            // Tapping the coupon that is already chosen reports an empty id and an amount of 0,
            // which clears the choice; otherwise the row's own id and amount are reported.
            if(dataM?.isSelect ==true) {
                onSelectCallback?.onAchieve("","0","",position)
            }else{
                onSelectCallback?.onAchieve(dataM?.id ?: "",dataM?.amount ?: "","",position)
            }
            // Only the tapped id flips its flag and every other coupon is cleared, so tapping id 7
            // after id 3 leaves just 7 selected.
            for(i in list_data){
                if(i.id==dataM?.id){
                    list_data[position].isSelect= !dataM?.isSelect!!
                }else{
                    i.isSelect=false
                }
            }
            notifyDataSetChanged()
        }


    }
}
