/*
 * Binds each order to one row. The status code, together with strFromType, picks a status label
 * and decides which of the cancel, pay and refund buttons show. The row then gets an image sized
 * from the screen width, the name, the instalment note and the deposit. Its click handlers open
 * the checkout, bill detail or order detail screens with values from the same bean. Cancelling
 * goes through a confirmation dialog and only then reports to callBack, while list_data is read
 * only to hide the bottom divider on the last row.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.dialog.widget.NormalDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.OrderListM
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg04.order.BillDetailA
import com.pelromex.app.ui.Fg04.order.OrderDetailA
import com.pelromex.app.ui.pay.CheckstandA
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/*
 * @Describe 我的订单列表
 */
class Adapter_MyOrder(val baseContext: Activity, layoutId: Int, datas: List<OrderListM.ListsBean>) : CommonAdapter<OrderListM.ListsBean>(baseContext, layoutId, datas) {
    /**
     * Compared against position to find the last row; it starts as the constructor list and is
     * swapped by RefreshAll.
     */
    private var list_data : List<OrderListM.ListsBean> = ArrayList()
    /**
     * Receives the cancel request; when it is null, confirming the dialog only closes it.
     */
    var callBack: OnCommonMoreCallBack? = null
    /**
     * When this holds "3", statuses 3 to 5 show "待安装" and no refund button; it is also passed on
     * when the order detail screen opens.
     */
    var strFromType = ""

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, bean: OrderListM.ListsBean?, position: Int) {

        val tv_cancle:TextView = holder.getView(R.id.tv_cancle_itemmo)
        val tv_pay:TextView = holder.getView(R.id.tv_pay_itemmo)
        val tv_refund:TextView = holder.getView(R.id.tv_refund_itemmo)

        // A null bean or order number is joined in as the text "null".
        holder.setText(R.id.tv_orderNum_itemmo, "订单号："+bean?.order_num)
        var strState=""
        // Every branch sets all three buttons, because reused rows would otherwise keep the
        // visibility of the order they showed before.
        when(bean?.status){
            "1"->{
                // is_cancel is compared with the string "1", so only that exact value marks an
                // unpaid order as "已取消" with no buttons.
                if(bean?.is_cancel==1.toString()){
                    tv_cancle.visibility=View.GONE
                    tv_pay.visibility=View.GONE
                    tv_refund.visibility=View.GONE
                    strState="已取消"
                }else{
                    tv_cancle.visibility=View.VISIBLE
                    tv_pay.visibility=View.VISIBLE
                    tv_refund.visibility=View.GONE
                    strState="待支付"
                }
            }
            "2"->{
                tv_cancle.visibility=View.GONE
                tv_pay.visibility=View.GONE
                tv_refund.visibility=View.GONE
                strState="待签约"
            }
            "3"->{
                // Statuses 3 and 4 render the same way: status "4" with strFromType "3" gives
                // "待安装" and no refund button, and any other strFromType gives "还款中" with the
                // refund button shown.
                tv_cancle.visibility=View.GONE
                tv_pay.visibility=View.GONE
                if(strFromType==3.toString()){
                    tv_refund.visibility=View.GONE
                    strState="待安装"
                }else{
                    tv_refund.visibility=View.VISIBLE
                    strState="还款中"
                }
            }
            "4"->{
                tv_cancle.visibility=View.GONE
                tv_pay.visibility=View.GONE
                if(strFromType==3.toString()){
                    tv_refund.visibility=View.GONE
                    strState="待安装"
                }else{
                    tv_refund.visibility=View.VISIBLE
                    strState="还款中"
                }
            }
            "5"->{
                // Status 5 never shows a button; only the label depends on strFromType.
                tv_cancle.visibility=View.GONE
                tv_pay.visibility=View.GONE
                tv_refund.visibility=View.GONE
                if(strFromType==3.toString()){
                    strState="待安装"
                }else{
                    strState="已完成"
                }
            }
            else->{
                // Any other status, or a null bean, hides all three buttons and leaves the label
                // empty.
                tv_cancle.visibility=View.GONE
                tv_pay.visibility=View.GONE
                tv_refund.visibility=View.GONE
            }
        }
        holder.setText(R.id.tv_state_itemmo, strState)

        //图片
        val img_head:RoundedImageView = holder.getView(R.id.img_bg_itemmo)
        val laypa_img= img_head.layoutParams as LinearLayout.LayoutParams
        // Width is the screen width minus 20dp and height is three quarters of that, e.g. a 1080px
        // screen at density 3 gives 1080 - 60 = 1020px wide and 765px high.
        laypa_img.width=RxDeviceTool.getScreenWidth(baseContext)- RxImageTool.dp2px(20f)
        laypa_img.height=(laypa_img.width.toDouble()*0.75).toInt()
        img_head.layoutParams= laypa_img
        GlideUtils.ShowImgHead(baseContext, img_head, bean?.thumb)

        holder.setText(R.id.tv_title_itemmo, bean?.name)
        holder.setText(R.id.tv_note_itemmo, "免息"+bean?.periods+"个月分期 总价¥"+bean?.amount+" ")
        holder.setText(R.id.tv_money_itemmo, "￥"+bean?.deposit)

        tv_cancle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Nothing is cancelled on this tap; the order is reported only after the
                // right-hand button is pressed.
                val mTipDialog = NormalDialog(baseContext).content("您确定要取消吗?")
                mTipDialog.style(1)
                        .title(baseContext.getString(R.string.DialogTitle2))
                        .titleTextColor(Color.parseColor("#1a88f7"))
                        .widthScale(0.8f)
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .btnText(baseContext.getString(R.string.cancle), baseContext.getString(R.string.sure))
                        .btnTextColor(ContextCompat.getColor(baseContext, R.color.text3), ContextCompat.getColor(baseContext, R.color.main))
                        .showAnim(Const.DialogIn)
                        .dismissAnim(Const.DialogOut)
                        .show()
                //获取点击事件
                mTipDialog?.setOnBtnClickL(
                        { //left btn click listener

                            mTipDialog.dismiss()
                        },
                        {
                            // Passes the order id, the action "1", an empty string and the row
                            // position to callBack; a null bean sends the id as "null".
                            mTipDialog.dismiss()//right btn click listener
                            //取消订单
                            if (callBack != null) callBack!!.onAchieve(bean?.id.toString(), 1.toString(),"", position)
                        }
                )
            }
        })
        tv_pay.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Checkout receives the order number and the deposit, the same amount shown in the
                // row.
                CheckstandA.EnterThis(baseContext, bean?.order_num.toString(), bean?.deposit.toString())
            }
        })
        tv_refund.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                BillDetailA.EnterThis(baseContext, bean?.id.toString())
            }
        })

        //最后一个没有下滑线
        val tv_bottom_line=holder.getView<TextView>(R.id.tv_bottom_line_itemmo)
        // Only the row whose position equals list_data.size - 1 hides its divider; every other row
        // sets it visible again because rows are reused, and an empty list compares with -1, which
        // matches no row.
        if(position==list_data.size-1){
            tv_bottom_line.visibility=View.GONE
        }else{
            tv_bottom_line.visibility=View.VISIBLE
        }

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes strFromType along with the id, so the detail screen opens with the same
                // type as this list.
                OrderDetailA.EnterThis(baseContext, bean?.id.toString(), strFromType )
            }
        })
    }

    /**
     * Replaces list_data, which feeds only the last-row check, and then rebinds every row.
     */
    fun RefreshAll(list_data: List<OrderListM.ListsBean>){
        this.list_data=list_data
        notifyDataSetChanged()
    }
}
