/*
 * Shows the details of one order and lets the user act on it according to its state. onCreate
 * reads the order id and a source type from the launching intent, then getData fetches the order
 * through OrderDealRequest and hands the result to showOrderInfo, which maps the status codes onto
 * the views. Cancel and install each go through a confirmation dialog, send a request, reload the
 * order and post EB_RefreshOrderList over EventBus. The pay buttons open CheckstandA using the
 * order cached in objInfo, and an EB_PaySuccess event reloads the order quietly.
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
import androidx.core.content.ContextCompat
import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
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
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus

class OrderDetailA : BaseA() {

    /**
     * Label for the current state, written by showOrderInfo and judgeISInstall and shown in
     * tv_state_od at the end of showOrderInfo.
     */
    var strOrderState = ""

    /**
     * Stays null until the first successful load, so the pay buttons do nothing before then; each
     * reload replaces it.
     */
    private var objInfo: OrderDetailM? = null
    /**
     * Order id taken from the "strInfo" extra; used for every request and for the installment
     * screen.
     */
    private var strOrderID = ""
    /**
     * Source type taken from the "FromType" extra; only the value "3" changes behaviour, inside
     * judgeISInstall.
     */
    private var strFromType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        val intent = intent
        if (intent != null) {
            // These keys must match the ones EnterThis writes.
            strOrderID = intent.getStringExtra("strInfo")
            strFromType = intent.getStringExtra("FromType")
        }

        initView()
        initData()

        // The default argument shows the loading indicator for the first fetch.
        getData()

    }

    private fun initView() {

        initTitle("订单详情")

        // The cast assumes the image sits in a LinearLayout. Width is the screen width minus 20dp
        // and height is three quarters of that: a 1080px screen at density 3 gives 1080 - 60 =
        // 1020 wide and 765 high.
        val params = img_bg_od.layoutParams as LinearLayout.LayoutParams
        params.width = RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(20F)
        params.height = (params.width * 0.75).toInt()
        img_bg_od.layoutParams = params
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {

            // Type 1 selects the cancel wording and the cancel request in showAlart.
            R.id.tv_cancle_od -> showAlart(1)

            R.id.tv_copy_od -> {
                //参数一：上下文（activity）
                //参数二：是文本内容
                RxClipboardTool.copyText(baseContext, tv_orderNum_od.text.toString().trim())
                showToast(this, "复制成功！")
            }

            R.id.tv_pay_od -> {

                objInfo?.let {
                    CheckstandA.EnterThis(baseContext, it.order_num.toString(), it.deposit.toString())
                }

            }

            R.id.tv_showStages_od -> {

                // The action depends on the label that showOrderInfo wrote, so these strings must
                // match it exactly. The empty label set for orders awaiting installation matches
                // no branch.
                when (tv_showStages_od.text.toString()) {

                    "去支付" -> {
                        objInfo?.let {
                            CheckstandA.EnterThis(baseContext, it.order_num.toString(), it.deposit.toString())
                        }
                    }

                    "确认已安装" -> showAlart(2)

                    //联系客服
                    "联系客服签约" -> {
                        //申请权限
                        RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                                .subscribe(object : Consumer<Boolean> {
                                    override
                                    fun accept(granted: Boolean) {
                                        //是否同意，同意了：拨打客服电话，没同意：提示权限不足
                                        if (granted) {
                                            // Runs only when CALL_PHONE is granted; if
                                            // LUtils.getBaseInfo returns null, no call is placed.
                                            LUtils.getBaseInfo()?.let { LUtils.Call(baseContext, "客服电话", it.serve_tel.value.toString()) }
                                        } else {
                                            LUtils.showPermissDailog(this@OrderDetailA)
                                        }
                                    }
                                })

                    }
                    //查看分期
                    "查看分期" -> {
                        BillDetailA.EnterThis(baseContext, strOrderID)
                    }
                }
            }
        }
    }

    /**
     * 提示框
     */
    private fun showAlart(type: Int) {

        // Type 1 means cancel; any other value is treated as install, both in the content text and
        // in the confirm action.
        val dialog = NormalDialog(baseContext)
        dialog.style(1)
                .title("提示信息")
                .widthScale(0.8F)
                .titleTextColor(Color.parseColor("#000000"))
                .titleTextSize(15F)
                .content( if (type==1) "您确定要取消吗？" else "您确定安装吗？" )
                .contentTextColor(Color.parseColor("#666666"))
                .btnTextSize(15F)
                .btnTextColor(Color.parseColor("#000000"), Color.parseColor("#2E88FF"))
                .btnText(baseContext.getString(R.string.cancle), baseContext.getString(R.string.sure))
                .showAnim(BounceEnter())
                .dismissAnim(SlideBottomExit())
                .show()

        //设置点击事件
        dialog.setOnBtnClickL(
                OnBtnClickL { dialog.dismiss() },
                OnBtnClickL {
                    // The second button is the confirm button; the first button only dismisses the
                    // dialog.
                    if (type == 1) CancelOrder(strOrderID) else InstallOrder(strOrderID)
                    dialog.dismiss()
                }
        )
    }

    //订单安装
    private fun InstallOrder(strOrderID: String) {

        show_Loading()
        // On success the order is reloaded with the spinner and the list screens are told to
        // refresh through EventBus.
        OrderDealRequest(baseContext).OrderInstallRequest(strOrderID, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                getData(true)

                //通知其他刷新
                val event = MessageEvent("EB_RefreshOrderList")
                EventBus.getDefault().post(event)
            }

            // Failures are reported through onFinaly, so nothing is done here.
            override fun onFilure(errCode: String, fail: String) {}

            // Runs for both outcomes, hiding the loading indicator and showing the server's
            // message either way.
            override fun onFinaly(isSuccess: Boolean, result: String) {
                hide_Loading()
                showToast(this@OrderDetailA, result)
            }

        })
    }

    //取消订单
    private fun CancelOrder(strValue1: String) {
        show_Loading()
        // Same flow as InstallOrder: reload and broadcast on success, then hide the loading
        // indicator and show a toast in onFinaly.
        OrderDealRequest(baseContext).CalcelOrder(strValue1, object : MvpCallBack<Any> {

            override fun onSuccess(obj: Any?, strMsg: String?) {
                getData(true)

                //通知其他刷新
                val event = MessageEvent("EB_RefreshOrderList")
                EventBus.getDefault().post(event)
            }

            override fun onFilure(errCode: String, fail: String) {}

            override fun onFinaly(isSuccess: Boolean, result: String) {
                hide_Loading()
                showToast(this@OrderDetailA, result)
            }

        })
    }

    //初始化数据
    private fun initData() {

    }

    /**
     * isLoad is false only for the refresh after payment, which updates the screen without a
     * loading indicator.
     */
    private fun getData(isLoad: Boolean = true) {

        if (isLoad) {
            show_Loading()
        }

        OrderDealRequest(baseContext).OrderInfoRequest(strOrderID, object : MvpCallBack<OrderDetailM> {
            override fun onSuccess(obj: OrderDetailM?, strMsg: String?) {
                // A null body leaves the current display and objInfo unchanged.
                obj?.let {
                    showOrderInfo(it)
                }
            }

            override fun onFilure(errCode: String, fail: String) {}

            override fun onFinaly(isSuccess: Boolean, result: String) {
                if (isLoad) hide_Loading()
                // The message is shown only on failure, so a quiet refresh succeeds without any
                // toast.
                if (!isSuccess) showToast(this@OrderDetailA, result)
            }
        })
    }

    /**
     * Refreshes reuse the same views, so the total, bottom and stage views are reset first and
     * each status branch then adjusts them.
     */
    private fun showOrderInfo(orderDetailM: OrderDetailM) {

        objInfo = orderDetailM

        //显示缩略图
        GlideUtils.ShowImgHead(baseContext, img_bg_od, orderDetailM.thumb)

        lay_total_od.visibility = View.VISIBLE
        lay_bottomDeal_od.visibility = View.GONE

        tv_showStages_od.visibility = View.VISIBLE

        // Status "1" is awaiting payment or cancelled, depending on is_cancel. "2" awaits signing
        // and offers a call to support, "3" awaits installation, "4" is in repayment with a link
        // to the installments, and "5" is complete. Any other code is treated as complete and
        // hides the totals block.
        when (orderDetailM.status) {

            "5" -> {
                // When judgeISInstall returns false, it has already shown the
                // awaiting-installation state, so this branch leaves the views as that call set
                // them.
                if (judgeISInstall(orderDetailM.is_install)) {
                    strOrderState = "已完成"
                    (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_over_svg))
                    tv_stateTop_od.text = "交易完成"
                    tv_showStages_od.visibility = View.INVISIBLE

                    lay_payStyle_od.visibility = View.VISIBLE
                    lay_coupons_od.visibility = View.VISIBLE
                }
            }

            "4" -> {
                if (judgeISInstall(orderDetailM.is_install)) {
                    strOrderState = "还款中"
                    (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_refund_svg))
                    tv_stateTop_od.text = "还款中"
                    tv_showStages_od.text = "查看分期"

                    lay_payStyle_od.visibility = View.VISIBLE
                    lay_coupons_od.visibility = View.VISIBLE
                }
            }

            "3" -> {
                strOrderState = "待安装"
                (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_waitinstall_svg))
                tv_stateTop_od.text = "待安装"
                tv_showStages_od.text = ""
                tv_showStages_od.visibility = View.INVISIBLE

                lay_payStyle_od.visibility = View.VISIBLE
                lay_coupons_od.visibility = View.VISIBLE
            }

            "2" -> {
                strOrderState = "待签约"
                (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_waitsign_svg))
                tv_stateTop_od.text = "未签约"
                tv_showStages_od.text = "联系客服签约"

                lay_payStyle_od.visibility = View.VISIBLE
                lay_coupons_od.visibility = View.VISIBLE
            }

            //待支付或已取消
            "1" -> {

                // A cancelled order hides the state icon, the stage button and the payment, coupon
                // and bottom blocks. An uncancelled one shows the bottom bar with the cancel and
                // pay actions.
                if (orderDetailM.is_cancel == "1") {
                    strOrderState = "已取消"

                    (img_stateTag_od as ImageView).visibility = View.INVISIBLE
                    tv_stateTop_od.text = "已取消"

                    tv_showStages_od.visibility = View.INVISIBLE

                    lay_payStyle_od.visibility = View.GONE
                    lay_coupons_od.visibility = View.GONE
                    lay_bottomDeal_od.visibility = View.GONE

                } else {

                    strOrderState = "待支付"

                    (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_waitpay_svg))
                    tv_stateTop_od.text = "等待付款"
                    tv_showStages_od.text = "去支付"

                    lay_payStyle_od.visibility = View.GONE
                    lay_coupons_od.visibility = View.GONE
                    lay_bottomDeal_od.visibility = View.VISIBLE
                }
            }
            else -> {
                // Here too, a false result from judgeISInstall leaves its awaiting-installation
                // display in place, and the totals stay visible.
                if (judgeISInstall(orderDetailM.is_install)) {

                    strOrderState = "已完成"
                    lay_total_od.visibility = View.GONE

                    lay_payStyle_od.visibility = View.VISIBLE
                    lay_coupons_od.visibility = View.VISIBLE
                }
            }
        }

        tv_name_tel_od.text = "${orderDetailM.receiver}  ${LUtils.HideTel(orderDetailM.receiver_mob)}"
        tv_adsDetail_od.text = orderDetailM.address
        tv_note1_od.text = orderDetailM.name
        tv_note2_od.text = "免息${orderDetailM.periods}个月分期"
        tv_orderNum_od.text = orderDetailM.order_num
        tv_orderTime_od.text = orderDetailM.create_time
        tv_margin_od.text = orderDetailM.deposit
        tv_orderMoney_od.text = orderDetailM.amount
        tv_counts_od.text = orderDetailM.periods

        // Maps the payment-type codes to labels, and any unknown code reads as simply paid. For
        // example, "2" shows the WeChat label.
        val strPayStyle = when (orderDetailM.pay_type) {
            "1" -> "支付宝支付"
            "2" -> "微信支付"
            "3" -> "余额支付"
            "4" -> "小程序支付"
            else -> "已支付"
        }
        tv_payStyle_od.text = strPayStyle

        // A value that cannot be parsed falls back to 0.0, which hides the coupon row instead of
        // crashing.
        val dDiscount = try {
            orderDetailM.discount.toString().toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
        //有优惠金额
        if (dDiscount > 0) {
            tv_coupons_od.text = orderDetailM.discount
        } else {
            lay_coupons_od.visibility = View.GONE
        }

        // Set last so that whichever label the branch or judgeISInstall chose is the one
        // displayed.
        tv_state_od.text = strOrderState

    }

    /**
     * Returns false only when the screen was opened with FromType "3" and is_install is not "1".
     * In that case it applies the awaiting-installation display itself and the caller skips its
     * own state. Otherwise it returns true and changes nothing.
     */
    private fun judgeISInstall(strISInstall: String): Boolean {

        if (strFromType == "3" && strISInstall != "1") {
            strOrderState = "待安装"
            (img_stateTag_od as ImageView).setImageDrawable(ContextCompat.getDrawable(baseContext, R.drawable.ic_waitinstall_svg))
            tv_stateTop_od.text = "待安装"
            tv_showStages_od.text = ""

            tv_showStages_od.visibility = View.INVISIBLE

            lay_payStyle_od.visibility = View.VISIBLE
            lay_coupons_od.visibility = View.VISIBLE
            return false
        }

        return true
    }


    /**
     * Only EB_PaySuccess is handled, and it reloads the order without a loading indicator. Other
     * event names pass through to the base class only.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_PaySuccess" -> getData(false)
        }
    }

    companion object {
        /**
         * Writes the order id and source type under the keys that onCreate reads.
         */
        fun EnterThis(context: Context, string: String = "", strFromType: String = "", type: Int = 0) {
            val intent = Intent(context, OrderDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("FromType", strFromType)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

}
