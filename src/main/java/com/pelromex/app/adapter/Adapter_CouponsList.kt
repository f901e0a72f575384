/*
 * Adapter for the coupon list, whose rows change with type: with 2, each row shows either a use
 * action or a convert-to-balance action and cannot be swiped; with any other value, rows show only
 * a tag icon and can be swiped. Every action goes out through onSelectCallback with the coupon id,
 * the row position and an action code: 1 for use, 2 for convert and 3 for delete.
 */
package com.pelromex.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.dialog.widget.NormalDialog
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.pelromex.app.Beans.VouchersListM
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.share.Const
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//优惠券列表
class Adapter_CouponsList(
    val baseContext: Context,
    layoutId:Int,
    datas:List<VouchersListM.ListsBean>,
    type:Int=2
) : CommonAdapter<VouchersListM.ListsBean>(baseContext, layoutId, datas) {

    /**
     * Chooses the row style in convert, and only the value 2 is tested, so any other value gets
     * the swipeable style.
     */
    private var type=2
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
        val layout_bg=holder.getView<LinearLayout>(R.id.lay_bg_itemcl)
        val swipeLayout=holder.getView<SwipeMenuLayout>(R.id.swipe_itemcl)
        val tv_use=holder.getView<TextView>(R.id.tv_use_itemcl)
        val tv_exchange=holder.getView<TextView>(R.id.tv_changeMoney_itemcl)
        val img_use=holder.getView<ImageView>(R.id.img_tag_itemcl)
        // A convert_able of "1" shows the convert action and hides use; any other value, null
        // included, shows use instead.
        if(type==2){
            swipeLayout.setSwipeEnable(false)
            layout_bg.background=ContextCompat.getDrawable(baseContext,R.drawable.ic_ico_n_1)
            tv_use.visibility= if(dataM?.convert_able=="1") View.GONE else View.VISIBLE
            tv_exchange.visibility= if(dataM?.convert_able=="1") View.VISIBLE else View.GONE
            img_use.visibility= View.GONE
        }else{
            img_use.visibility= View.VISIBLE
            swipeLayout.setSwipeEnable(true)
            layout_bg.background=ContextCompat.getDrawable(baseContext,R.drawable.ic_ico_n_2)
            tv_use.visibility= View.GONE
            tv_exchange.visibility= View.GONE

        }
        holder.setText(R.id.tv_money_itemcl,dataM?.amount)
        holder.setText(R.id.tv_userTime_itemcl,dataM?.create_time)

        tv_use.setOnClickListener {
            // Calling toString on a null id gives the text null rather than failing.
            onSelectCallback?.onAchieve(dataM?.id.toString(),"1",position = position)
        }

        tv_exchange.setOnClickListener {
            val dialog= NormalDialog(baseContext)
                .content("是否确定转入余额?")
            dialog.style(1)
                .title(baseContext.getString(R.string.DialogTitle))
                .titleTextColor(Color.parseColor("#1a88f7"))
                .widthScale(0.8f)
                .showAnim(Const.DialogIn)
                .dismissAnim(Const.DialogOut)
                .btnText(baseContext.getString(R.string.ignoreNote),baseContext.getString(R.string.sure))
                .btnTextColor(ContextCompat.getColor(baseContext,R.color.text3),ContextCompat.getColor(baseContext,R.color.main))
                .showAnim(Const.DialogIn)
                .dismissAnim(Const.DialogOut)
                .show()

            // Converting waits for the dialog: the first button only dismisses it, while the
            // second dismisses it and then reports code 2.
            dialog.setOnBtnClickL({
                dialog.dismiss()
            },{
                dialog.dismiss()
                onSelectCallback?.onAchieve(dataM?.id.toString(),"2",position = position)
            })
        }

        // Delete reports code 3 with no confirmation, whatever the type.
        holder.getView<Button>(R.id.btndelete_itemcl).setOnClickListener {
            onSelectCallback?.onAchieve(dataM?.id.toString(),"3",position = position)
        }

    }
}
