/*
 * Shows a payment-success screen. EnterThis passes a Pay_RetBean as the serializable extra
 * "ObjInfo", and onCreate reads it before initData, which fills in the amount, order number, time
 * and payment method. DoClick closes the screen, opens the order detail for orderType 1, or posts
 * an "EB_BackHome" event.
 */
package com.pelromex.app.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.pelromex.app.Beans.Pay_RetBean
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg04.order.OrderDetailA
import com.pelromex.thelifeorder.share.MessageEvent

import kotlinx.android.synthetic.main.activity_pay_success.*

import org.greenrobot.eventbus.EventBus

/**
 * @ClassName PaySuccessA
 * @Description (支付成功页面)
 */
class PaySuccessA : BaseA() {
    private var payInfo: Pay_RetBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)

        // The nullable cast means a missing extra leaves payInfo null, and initData then sets no
        // text.
        if (intent != null) payInfo = intent.getSerializableExtra("ObjInfo") as Pay_RetBean?
        initView()
        initData()
        getData()

    }

    private fun initView() {
        SetToolBarVisiabale(false)
        if (mImmersionBar != null) {
            mImmersionBar?.keyboardEnable(true)?.statusBarDarkFont(false)?.titleBar(toolbar_ops)?.init()
        }
    }

    private fun initData() {
        payInfo?.run {
            tv_money_ops.text = "¥ ${real_price}"
            tv_orderNum_ops.text = "订单编号：${order_num}"
            tv_time_ops.text = "下单时间：${time}"
            // Only pay_type "1", "2" and "3" get a label; any other value leaves just "支付".
            tv_payStyle_ops.text = "支付方式：${when (pay_type) {
                "1" -> "支付宝"
                "2" -> "微信"
                "3" -> "余额"
                else -> ""
            }}支付"
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.toolbar_iv_back_left -> {
                finish()
            }
            R.id.tv_orderDetail_ops -> {
                // The order detail opens only when orderType is 1, but the screen closes either
                // way.
                if (payInfo != null && payInfo!!.orderType == 1) OrderDetailA.EnterThis(baseContext, payInfo?.main_order_id.toString())
                finish()
            }
            R.id.tv_toMain_ops -> {
                // Unlike the other branches, this one does not finish the activity.
                EventBus.getDefault().post(MessageEvent("EB_BackHome"))
            }
        }
    }

    companion object {
        fun EnterThis(
                context: Context, string: String = "", Type: Int = 0, payInfo: Pay_RetBean? = null
        ) {
            val intent = Intent(context, PaySuccessA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("ObjInfo", payInfo)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }
    }
}

/**
 * This is a private top-level function of this file, not a member; the getData() call in onCreate
 * resolves to it, and its body does nothing.
 */
private fun getData(isload: Boolean = true) {
}
