/*
 * Shows the detail screen for a single order, loading it by the order id passed in the launch
 * intent and rebuilding the view from the server response each time it loads. showOrderInfo maps
 * the order's status, cancel flag and install flag to a state label, an icon, visible panels and
 * the text of one action button. DoClick then picks its action by reading that button's current
 * text, so the labels set in showOrderInfo and the strings matched in DoClick must stay identical.
 * Cancel and install go through a confirmation dialog, then a request, then a reload plus an
 * EB_RefreshOrderList broadcast. An EB_PaySuccess event reloads the order without the loading
 * indicator.
 */
package com.pelromex.app.ui.Fg04.order

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.OrderDetailM
import com.pelromex.app.R
import com.pelromex.app.api.common.OrderDealRequest
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.ui.pay.CheckstandA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxClipboardTool
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.tbruyelle.rxpermissions2.RxPermissions

import org.greenrobot.eventbus.EventBus

class OrderDetailA2 : BaseA() {
    companion object {
        /**
         * Puts the order id under "strInfo" and the source type under "FromType"; judgeISInstall
         * compares FromType with "3", which changes how statuses 4, 5 and others are shown. The
         * "Type" extra is written but never read in this class.
         */
        fun EnterThis(context: Context, string: String = "", strFromType: String = "", i: Int = 0) {
            val intent = Intent(context, OrderDetailA2().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("FromType", strFromType)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until the first successful load; until then both pay actions in DoClick do
     * nothing.
     */
    private var objInfo: OrderDetailM? = null
    private var strOrderID = ""
    private var strFromType = ""
    /**
     * Written by the status branches in showOrderInfo and by judgeISInstall, then copied into
     * tv_state_od as the last step of showOrderInfo.
     */
    var strOrderState = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        // The extras must be read before getData runs, because the request is keyed on strOrderID.
        intent?.let {
            strOrderID = it.getStringExtra("strInfo")
            strFromType = it.getStringExtra("FromType")
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {

        initTitle("订单详情")

        findViewById<RoundedImageView>(R.id.img_bg_od).run {
            layoutParams.run {
                this as LinearLayout.LayoutParams
                // Sets the image width to the screen width minus 20dp and the height to three
                // quarters of that width. For example, a 1080px screen at density 3 gives 1080 -
                // 60 = 1020px wide and 765px high. The cast assumes the view's parent is a
                // LinearLayout, and assigning layoutParams back makes the new size take effect.
                width = RxDeviceTool.getScreenWidth(baseContext_2) - RxImageTool.dp2px(20F)
                height = (width * 0.75).toInt()
                this@OrderDetailA2.findViewById<RoundedImageView>(R.id.img_bg_od).layoutParams = this
            }
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.tv_cancle_od -> {//取消订单
                showAlart(1)
            }
            R.id.tv_copy_od -> {
                RxClipboardTool.copyText(baseContext_2, findViewById<TextView>(R.id.tv_orderNum_od).text.toString().trim())
                showToast(this, "复制成功！")
            }
            R.id.tv_pay_od -> {
                objInfo?.let {
                    CheckstandA.EnterThis(baseContext_2, it.order_num.toString(), it.deposit.toString())
                }
            }
            R.id.tv_showStages_od -> {
                // Branches on the button text rather than on the order status; each text here is
                // one that showOrderInfo assigns for a status.
                when (findViewById<TextView>(R.id.tv_showStages_od).text.toString()) {
                    "联系客服签约" -> {
                        val rxPermissions = RxPermissions(this)
                        // Asks for the call permission if needed; the callback receives true only
                        // when it is granted. The call is skipped if LUtils.getBaseInfo returns
                        // null.
                        rxPermissions.request(Manifest.permission.CALL_PHONE)
                            .subscribe { aBoolean ->
                                if (aBoolean) {   //有权限 
                                    LUtils.getBaseInfo()?.let {
                                        LUtils.Call(baseContext_2, "客服电话", it.serve_tel.value.toString())
                                    }
                                } else {
                                    LUtils.showPermissDailog(this)
                                }
                            }
                    }
                    "确认已安装" -> {
                        showAlart(2)
                    }
                    "查看分期" -> {
                        BillDetailA.EnterThis(baseContext_2, strOrderID)
                    }
                    "去支付" -> {
                        objInfo?.let {
                            CheckstandA.EnterThis(baseContext_2, it.order_num.toString(), it.deposit.toString())
                        }
                    }

                }
            }
        }
    }

    /**
     * Type 1 means cancel and any other value means install; both the dialog text and the confirm
     * action are chosen by the same test.
     */
    private fun showAlart(type: Int) {
        val dialog = NormalDialog(baseContext_2)
        dialog.run {
            style(1)
                .title("提示信息")
                .widthScale(0.8f)
                .titleTextColor(Color.parseColor("#000000"))
                .titleTextSize(15f)
                .content(if (type == 1) "您确定要取消吗？" else "您确定安装吗？")
                .contentTextColor(Color.parseColor("#666666"))
                .btnTextSize(15f)
                .btnTextColor(Color.parseColor("#000000"), Color.parseColor("#2E88FF"))
                .btnText(baseContext_2.getString(R.string.cancle), baseContext_2.getString(R.string.sure))
                .showAnim(BounceEnter())
                .dismissAnim(SlideBottomExit())
                .show()
            // The left button only closes the dialog. The right button sends the request and
            // closes the dialog straight away, without waiting for the reply.
            setOnBtnClickL(
                OnBtnClickL { dialog.dismiss() },//取消
                OnBtnClickL {
                    if (type == 1) {
                        CancelOrder(strOrderID)
                    } else {
                        InstallOrder(strOrderID)
                    }
                    dialog.dismiss()
                }
            )
        }


    }

    /**
     * On success, reloads the order and posts EB_RefreshOrderList so other screens listening on
     * EventBus can refresh their order lists. onFinaly hides the loading indicator and shows the
     * server message whether or not the request succeeded.
     */
    private fun InstallOrder(strOrderID: String) {
        show_Loading()
        OrderDealRequest(baseContext_2).OrderInstallRequest(strOrderID,
            object : MvpCallBack<Any> {
                override fun onSuccess(obj: Any?, strMsg: String?) {
                    getData(true)
                    EventBus.getDefault().post(MessageEvent("EB_RefreshOrderList"))
                }

                override fun onFilure(code: String, fail: String) {
                }

                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    hide_Loading()
                    showToast(this@OrderDetailA2, result)
                }

            })
    }

    /**
     * Follows the same pattern as InstallOrder: show loading, reload and broadcast on success,
     * then hide loading and show the result message.
     */
    private fun CancelOrder(strValue1: String) {

        show_Loading()
        OrderDealRequest(baseContext_2).CalcelOrder(strValue1,
            object : MvpCallBack<Any> {
                override fun onSuccess(obj: Any?, strMsg: String?) {
                    getData(true)
                    EventBus.getDefault().post(MessageEvent("EB_RefreshOrderList"))
                }

                override fun onFilure(code: String, fail: String) {
                }

                override fun onFinaly(isSuccess: Boolean, result: String?) {
                    hide_Loading()
                    showToast(this@OrderDetailA2, result)
                }

            })
    }

    private fun initData() {

    }

    /**
     * isload controls both showing and hiding the loading indicator, so a silent reload never
     * touches it. A null result leaves the view unchanged, and a message is shown only on failure.
     */
    private fun getData(isload:Boolean=true) {
        if (isload)  show_Loading()
        OrderDealRequest(baseContext_2).OrderInfoRequest(strOrderID, object : MvpCallBack<OrderDetailM> {
            override fun onSuccess(obj: OrderDetailM?, strMsg: String?) {
                obj?.let {
                    showOrderInfo(it)
                }

            }

            override fun onFilure(code: String, fail: String) {
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                if (isload) hide_Loading()
                if (!isSuccess) {
                    showToast(this@OrderDetailA2, result)
                }
            }
        })
    }

    private fun showOrderInfo(orderDetailM: OrderDetailM?) {

        // Cached so that the pay actions in DoClick can read order_num and deposit.
        objInfo = orderDetailM
        GlideUtils.ShowImgHead(
            baseContext_2,
            findViewById<RoundedImageView>(R.id.img_bg_od),
            orderDetailM?.thumb
        )

        // Resets these three views first, so a reload after a status change starts from the same
        // baseline before a branch adjusts them.
        findViewById<LinearLayout>(R.id.lay_total_od).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lay_bottomDeal_od).visibility = View.GONE //取消和去支付
        findViewById<TextView>(R.id.tv_showStages_od).visibility = View.VISIBLE

        when (orderDetailM?.status) {
            "1" -> {//待支付
                // Within status "1", is_cancel "1" marks a cancelled order: it shows no icon and
                // no action button and hides the pay, coupon and bottom panels.
                if (objInfo?.is_cancel == "1") {//已取消
                    strOrderState = "已取消"
                    findViewById<ImageView>(R.id.img_stateTag_od).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_stateTop_od).text = "已取消"
                    findViewById<TextView>(R.id.tv_showStages_od).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lay_bottomDeal_od).visibility = View.GONE
                } else {//待支付
                    strOrderState = "待支付"
                    findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(
                        ContextCompat.getDrawable(
                            baseContext_2,
                            R.drawable.ic_waitpay_svg
                        )
                    )
                    findViewById<TextView>(R.id.tv_stateTop_od).text = "等待付款"
                    findViewById<TextView>(R.id.tv_showStages_od).text = "去支付"
                    findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.GONE
                    // The bottom cancel/pay bar is shown only for an unpaid order that has not
                    // been cancelled.
                    findViewById<LinearLayout>(R.id.lay_bottomDeal_od).visibility = View.VISIBLE
                }
            }
            "2" -> {//待签约

                strOrderState = "待签约"
                findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext_2,
                        R.drawable.ic_waitsign_svg
                    )
                )
                findViewById<TextView>(R.id.tv_stateTop_od).text = "未签约"
                findViewById<TextView>(R.id.tv_showStages_od).text = "联系客服签约"
                findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE

            }
            "3" -> {
                strOrderState = "待安装"
                findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(
                    ContextCompat.getDrawable(
                        baseContext_2,
                        R.drawable.ic_waitsign_svg
                    )
                )
                findViewById<TextView>(R.id.tv_stateTop_od).text = "待安装"
                findViewById<TextView>(R.id.tv_showStages_od).text = "确认已安装"
                findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE
            }
            "4" -> {
                // For statuses 4, 5 and any other value, judgeISInstall may already have drawn the
                // pending-install view; when it returns false, this branch is skipped. The only
                // caller passes a non-null order.
                if (judgeISInstall(orderDetailM!!.is_install)) {
                    strOrderState = "还款中"
                    findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(
                        ContextCompat.getDrawable(
                            baseContext_2,
                            R.drawable.ic_refund_svg
                        )
                    )
                    findViewById<TextView>(R.id.tv_stateTop_od).text = "还款中"
                    findViewById<TextView>(R.id.tv_showStages_od).text = "查看分期"
                    findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE
                }
            }
            "5" -> {
                if (judgeISInstall(orderDetailM!!.is_install)) {
                    strOrderState = "已完成"
                    findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(
                        ContextCompat.getDrawable(
                            baseContext_2,
                            R.drawable.ic_over_svg
                        )
                    )
                    findViewById<TextView>(R.id.tv_stateTop_od).text = "交易完成"
                    findViewById<TextView>(R.id.tv_showStages_od).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE
                }
            }
            else -> {
                // Any other status is shown as finished with the totals panel hidden. The icon and
                // top label are not set here.
                if (judgeISInstall(orderDetailM!!.is_install)) {
                    strOrderState = "已完成"
                    findViewById<LinearLayout>(R.id.lay_total_od).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE
                }
            }
        }


        findViewById<TextView>(R.id.tv_name_tel_od).text =
            orderDetailM?.receiver + "  " + LUtils.HideTel(orderDetailM?.receiver_mob)
        findViewById<TextView>(R.id.tv_adsDetail_od).text = orderDetailM?.address

        findViewById<TextView>(R.id.tv_note1_od).text = orderDetailM?.name
        // Builds the installment text from periods; for example, periods "12" gives 免息12个月分期.
        findViewById<TextView>(R.id.tv_note2_od).text = "免息${orderDetailM?.periods}个月分期"

        findViewById<TextView>(R.id.tv_orderNum_od).text = orderDetailM?.order_num
        findViewById<TextView>(R.id.tv_orderTime_od).text = orderDetailM?.create_time

        findViewById<TextView>(R.id.tv_margin_od).text = orderDetailM?.deposit
        findViewById<TextView>(R.id.tv_orderMoney_od).text = orderDetailM?.amount
        findViewById<TextView>(R.id.tv_counts_od).text = orderDetailM?.periods
        // Maps pay_type codes 1 to 4 to payment method names; any other value, including null,
        // shows 已支付.
        findViewById<TextView>(R.id.tv_payStyle_od).text = when (orderDetailM?.pay_type) {
            "1" -> "支付宝支付"
            "2" -> "微信支付"
            "3" -> "余额支付"
            "4" -> "小程序支付"
            else -> "已支付"
        }

        // Coupon amount as a number; a null or unparsable discount becomes 0.0. For example,
        // "5.00" keeps the row and shows "5.00", while "0" or "abc" hides it. This runs after the
        // status branches, so it can hide a coupon row that a branch has just made visible.
        var doubleCP = try {
            orderDetailM?.discount.toString().toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        if (doubleCP <= 0) {
            findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_coupons_od).text = orderDetailM?.discount
        }
        // Runs last so that it picks up a state set either by the status branch or by
        // judgeISInstall.
        findViewById<TextView>(R.id.tv_state_od).text = strOrderState
    }

    /**
     * Acts only when FromType is "3" and is_install is not "1". For example, FromType "3" with
     * is_install "0" shows the pending-install view with no action button and returns false. In
     * every other case it returns true and leaves the view unchanged.
     */
    private fun judgeISInstall(strISInstall: String): Boolean {
        if (strFromType == 3.toString() && strISInstall != 1.toString()) {//未安装时显示待安装并返回false
            strOrderState = "待安装"
            findViewById<ImageView>(R.id.img_stateTag_od).setImageDrawable(ContextCompat.getDrawable(baseContext_2, R.drawable.ic_waitinstall_svg))
            findViewById<TextView>(R.id.tv_stateTop_od).text = "待安装"
            findViewById<TextView>(R.id.tv_showStages_od).text = ""
            findViewById<TextView>(R.id.tv_showStages_od).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.lay_payStyle_od).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lay_coupons_od).visibility = View.VISIBLE
            return false
        }
        return true
    }


    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        // Only EB_PaySuccess is handled here; it reloads the order without the loading indicator,
        // and other event names get only the base class handling.
        when (message.name) {
            "EB_PaySuccess" -> {
              getData(false)
            }
        }
    }

}
