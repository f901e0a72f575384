/*
 * Runs a checkout screen that pays either a deposit order or a period order, using the order
 * number, amount and entry type passed in through EnterThis. onCreate reads those extras, shows
 * the amount and parses it into dMoney. DoClick then lets the user pick a coupon and a payment
 * method. The pay button either asks for the payment password (balance) or sends the request
 * directly. RequestPay picks the deposit or period endpoint; the response then goes to an Alipay
 * background thread, a WeChat request, or, for balance, straight to PaySuccessA. Success can also
 * arrive through mHandler (Alipay) or through onEventBus for EB_PaySuccess events with type 1.
 */
package com.pelromex.app.ui.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.PayDepositM
import com.pelromex.app.Beans.Pay_RetBean
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg04.set.SetPayPWA
import com.pelromex.app.ui.dialog.CouponsDialog
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.walletpayview.InputPwdView
import com.pelromex.app.widget.walletpayview.MyInputPwdUtil
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_checkstand.*

import org.greenrobot.eventbus.EventBus

/**
 * 收银台
 *
 */
class CheckstandA : BaseA() {
    /**
     * Set to true when the chosen coupon is worth at least the order amount; while it is true,
     * WeChat and Alipay clicks are ignored and their labels say they cannot be chosen.
     */
    private var isPayZero = false;//是否0元支付
    /**
     * 1 means deposit and 2 means period, as read from the "Type" extra; RequestPay sends nothing
     * for any other value.
     */
    private var enterType=1;
    /**
     * Codes used throughout: 1 Alipay, 2 WeChat, 3 balance. The value is sent as pay_type and also
     * drives initPlayUI and the branches after the response.
     */
    private var payType = 2;//支付类型
    /**
     * Filled from the response's ret object and tagged with order type 1 or 2 before being passed
     * to PaySuccessA.
     */
    private var payInfo: Pay_RetBean? = null;//所有支付信息
    /**
     * Stays empty until a coupon is chosen; it is sent as voucher_id in both pay requests.
     */
    private var strVoucherID = "";//选中的优惠券
    private var strOrderNum="";//订单编号
    private var strOrderMoney="";//识别到的订单金额
    private val myInputPwdUtil by lazy { MyInputPwdUtil(baseContext) }
    /**
     * Parsed order amount, used for coupon comparisons; it stays 0.0 when the amount text is blank
     * or not a number.
     */
    private var dMoney = 0.0;//价格

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkstand)
        var toMain = intent;
        if (toMain != null) {
            strOrderNum=toMain.getStringExtra("strInfo");
            strOrderMoney=toMain.getStringExtra("Money");
            enterType=toMain.getIntExtra("Type",1);
        }
        // The extras must be read first, because initView shows strOrderMoney and initData parses
        // it.
        initView();
        initData()
        getData(true);
    }

    private fun initView() {
        initTitle("收银台")
        tv_allMOney_cs.text="￥$strOrderMoney"
        // The password dialog is set up once here. Its listener is the only path by which a
        // balance payment reaches RequestPay, carrying the typed password.
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim)
        myInputPwdUtil.setListener(object : InputPwdView.InputPwdListener {
            override fun hide() {
                myInputPwdUtil.hide()
            }

            override fun finishPwd(pwd: String?) {
                myInputPwdUtil.hide()
                RequestPay(pwd.toString())
            }

            override fun forgetPwd() {
                // Opens the payment-password settings screen so the user can reset the password.
                SetPayPWA.EnterThis(baseContext)
            }
        })
    }

    private fun initData() {
        dMoney = 0.0
        if (!strOrderMoney.isNullOrBlank()) {
            try {
                // For example, "12.50" gives 12.5, while "abc" throws, the exception is caught,
                // and dMoney stays 0.0.
                dMoney = strOrderMoney.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_coupons_cs -> {//选择优惠券
                var couponsD = CouponsDialog(baseContext, strVoucherID)
                couponsD.onSelectCallback = object : OnCommonMoreCallBack {
                    override fun onAchieve(
                        strValue1: String,
                        strValue2: String,
                        strValue3: String,
                        type: Int
                    ) {
                        // In this callback strValue1 is the voucher id and strValue2 is the
                        // voucher's amount; an empty id means the coupon was cleared.
                        strVoucherID = strValue1
                        if (!strVoucherID.isNullOrBlank()) {//选择了优惠券
                            try {
                                var dCoupons = strValue2.toDouble()
                                // The comparison is strict. With dMoney 100 and a 30 coupon, the
                                // discount shows -￥30 and the total shows the two-decimal form of
                                // 70. With a 100 or 120 coupon, the zero-payment branch runs
                                // instead.
                                if (dMoney > dCoupons) {
                                    tv_coupons_cs.text = "-￥$strValue2"
                                    tv_allMOney_cs.text = "￥${LUtils.getTwoDecimal(dMoney - dCoupons)}"
                                    isPayZero = false
                                } else {
                                    // Here the discount shown is capped at the order amount,
                                    // printed from the Double, for example -￥100.0.
                                    tv_coupons_cs.text = "-￥$dMoney"
                                    tv_allMOney_cs.text = "￥0.0"
                                    // Simulates a click on the balance option so that payType
                                    // becomes 3 and the icons update; a zero total can then only
                                    // be paid through balance.
                                    lay_yue_cs.performClick()
                                    isPayZero = true
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Clearing the coupon restores the original amount text and re-enables
                            // WeChat and Alipay.
                            tv_coupons_cs.text = ""
                            isPayZero = false
                            tv_allMOney_cs.text = "￥$strOrderMoney"
                        }
                        // Runs after isPayZero is updated, so the method labels match the new
                        // state.
                        ChangPayUI();
                        couponsD.dismiss();
                    }
                }
                couponsD.show()
            }
            R.id.lay_yue_cs -> {//选择余额支付
                payType = 3
                initPlayUI()
            }
            R.id.lay_wx_cs -> {//微信
                // While the total is zero these clicks do nothing, so payType stays at the balance
                // value set by the coupon branch.
                if (isPayZero) return
                payType = 2
                initPlayUI()
            }
            R.id.lay_zfb_cs -> {//支付宝
                if (isPayZero) return
                payType = 1
                initPlayUI()
            }
            //支付按钮
            R.id.btn_pay_cs -> {
                // Balance payments need a password. When the user info shows pay_pwd_set equal to
                // "1", the input pad opens; otherwise a dialog offers to set one. If getUserInfo
                // returns null, the click does nothing.
                if (payType == 3) {
                    var userInfo = LUtils.getUserInfo()
                    if (userInfo != null) {
                        if (userInfo.getPay_pwd_set() == "1")
                            myInputPwdUtil.show()
                        else {var dialog = NormalDialog(baseContext).content("当前尚未设置支付密码，是否去设置?")
                            dialog.style(1)
                                .title(getString(R.string.DialogTitle))
                                .titleTextColor(Color.parseColor("#1a88f7"))
                                .widthScale(0.8f)
                                .showAnim(Const.DialogIn)
                                .dismissAnim(Const.DialogOut)
                                .btnText(
                                    getString(R.string.ignoreNote2),
                                    "去设置"
                                )
                                .btnTextColor(
                                    ContextCompat.getColor(baseContext, R.color.text3),
                                    ContextCompat.getColor(baseContext, R.color.main)
                                )
                                .showAnim(Const.DialogIn)
                                .dismissAnim(Const.DialogOut)
                            dialog.show()
                            // The left button only closes the dialog; the right button closes it
                            // and opens the password settings screen.
                            dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() }, OnBtnClickL {
                                dialog.dismiss()
                                SetPayPWA.EnterThis(baseContext)
                            })}
                    }
                } else
                    RequestPay("")
            }
            else -> {
            }
        }
    }

    //改变支付显示
    private fun ChangPayUI() {
        if (isPayZero) {
            tv_wx_cs.text = "微信支付(不可选择)"
            tv_zfb_cs.text = "支付宝支付(不可选择)"
        } else {
            tv_wx_cs.text = "微信支付"
            tv_zfb_cs.text = "支付宝支付"
        }
    }

    /**
     * Non-balance methods arrive here with an empty password string.
     */
    private fun RequestPay(strPw: String) {
        when(enterType){
            1->{PayForDesposit(strPw)}
            2->{PayForPeriod(strPw)}
        }
    }

    /**
     * Sends the period order: period_num, voucher_id, pay_type and pay_pwd. It differs from
     * PayForDesposit only in the endpoint, the key for the order number, and the order type tag
     * set on payInfo.
     */
    private fun PayForPeriod(strPw: String) {
        show_Loading()
        // LinkedHashMap keeps the parameters in the order they are inserted.
        val params = LinkedHashMap<String, String>()
        params["period_num"] = strOrderNum
        params["voucher_id"] = strVoucherID
        params["pay_type"] = payType.toString()
        params["pay_pwd"] = strPw
        RetrofitManager.getApiService().API_PayPeriod(params)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object :
                        BaseResourceObserver<HttpResult<PayDepositM>>() {
                    // On failure the loading indicator is hidden and the server message is shown,
                    // so the user stays on the checkout screen.
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        showToast(this@CheckstandA, strmsg)
                        hide_Loading()
                    }
                    override fun onNext(t: HttpResult<PayDepositM>) {
                        hide_Loading()
                        when (t.data) {
                            // A response with null data only hides the loading indicator; nothing
                            // is paid or opened.
                            null -> {}
                            else -> {
                                payInfo = t.data!!.ret
                                // Order type 2 marks the payment as a period order for
                                // PaySuccessA.
                                payInfo?.setOrderType(2)
                                when (payType) {
                                    // Alipay and WeChat hand the payment off to their SDKs. Only
                                    // balance (3) is completed here: it opens the success screen,
                                    // posts EB_PaySuccess with type 2 (which onEventBus skips),
                                    // and closes the checkout.
                                    1 -> {PayByZFB(t.data!!.alipay)}
                                    2 -> {payByWx(t.data!!.wechat)}
                                    3 -> {
                                        PaySuccessA.EnterThis(baseContext,payInfo = payInfo)
                                        EventBus
                                                .getDefault()
                                                .post(
                                                        MessageEvent(
                                                                "EB_PaySuccess", type = 2
                                                        )
                                                )
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                })


    }

    /**
     * Deposit version of the request: it uses order_num and API_PayDeposit, and tags payInfo with
     * order type 1. Its response handling matches PayForPeriod.
     */
    private fun PayForDesposit(strPw: String) {
     show_Loading()
        val params = LinkedHashMap<String, String>()
        params["order_num"] = strOrderNum
        params["voucher_id"] = strVoucherID
        params["pay_type"] = payType.toString()
        params["pay_pwd"] = strPw
        RetrofitManager.getApiService().API_PayDeposit(params)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object :
                        BaseResourceObserver<HttpResult<PayDepositM>>() {
                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        showToast(this@CheckstandA, strmsg)
                        hide_Loading()
                    }
                    override fun onNext(t: HttpResult<PayDepositM>) {
                        hide_Loading()
                    when (t.data) {
                        null -> {}
                        else -> {
                            payInfo = t.data!!.ret
                            payInfo?.setOrderType(1)
                            when (payType) {
                                1 -> {PayByZFB(t.data!!.alipay)}
                                2 -> {payByWx(t.data!!.wechat)}
                                3 -> {
                                    PaySuccessA.EnterThis(baseContext,payInfo = payInfo)
                                    EventBus
                                            .getDefault()
                                            .post(
                                                    MessageEvent(
                                                            "EB_PaySuccess", type = 2
                                                    )
                                            )
                                    finish()
                                }
                            }
                        }
                    }
                    }
                })
    }




    /**
     * Each of the three icons shows the selected drawable only when payType matches its code, so
     * for codes 1 to 3 exactly one option appears selected.
     */
    private fun initPlayUI() {
        img_wx_cs.setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                if (payType == 2) R.drawable.ic_ico_ico_3 else R.drawable.bg_gray9_ring22
            )
        )
        img_zfb_cs.setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                if (payType == 1) R.drawable.ic_ico_ico_3 else R.drawable.bg_gray9_ring22
            )
        )
        img_wallet_cs.setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                when (payType) {
                    3 -> {
                        R.drawable.ic_ico_ico_3
                    }
                    else -> {
                        R.drawable.bg_gray9_ring22
                    }
                }
            )
        )
    }


    /**
     * The what value that mHandler uses to recognise an Alipay result message.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and returns its result
     * map to the main thread through mHandler. An exception is only logged, and no message is
     * shown to the user.
     */
    private fun PayByZFB(payLink: String) {
        val payRunnable = Runnable {
            try {
                val alipay = PayTask(baseContext)
                val result = alipay.payV2(payLink, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            } catch (e: Exception) {
                LgU.d("AlipayError", e.toString())
                e.printStackTrace()
            }
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    //微信支付
    private fun payByWx(wxpay_res: PayDepositM.WechatBean?) {
        // The API is created without an app id and then registered with the app id from the server
        // response. All request fields come from that response, so a null bean leaves them null.
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        api.registerApp(wxpay_res?.getAppid())
        val request = PayReq()
        request.appId = wxpay_res?.getAppid()
        request.partnerId = wxpay_res?.getPartnerid()
        request.prepayId = wxpay_res?.getPrepayid()
        request.packageValue = "Sign=WXPay"
        request.nonceStr = wxpay_res?.getNoncestr()
        request.timeStamp = wxpay_res?.getTimestamp()
        request.sign = wxpay_res?.getSign()
        try {
            // The result of checkArgs is only logged; sendReq is called whatever it returns.
            Log.i("CheckArgs", "Check=" + request.checkArgs())
            api.sendReq(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LgU.d("e" + e.message)
        }
    }


    /**
     * Handler() with no arguments binds to the looper of the thread that creates it; here that is
     * the thread that constructs the Activity, so handleMessage runs there.
     */
    var mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST") val payResult =
                    msg.obj as Map<String, String>
                // Only resultStatus "9000" counts as success. Any other value, including a missing
                // one, shows the failure toast and leaves the screen open.
                if (TextUtils.equals(payResult["resultStatus"], "9000")) {
                     // The success event is posted before the success screen opens and this screen
                     // finishes.
                     EventBus
                             .getDefault()
                             .post(
                                     MessageEvent(
                                             "EB_PaySuccess", type = 2
                                     )
                             )
                    PaySuccessA.EnterThis(baseContext,payInfo = payInfo)
                    finish()
                }
                else ToastUtils.showToask(baseContext, "支付失败") //支付宝支付失败
            }
        }
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        if (message.name == "EB_PaySuccess") {
            // 本页自己发出的支付成功事件Type为2，不在此处理
            if (message.type != 1) return
             // For type-1 success events, the user data refresh is requested before the success
             // screen opens with the current payInfo.
             EventBus.getDefault().post(MessageEvent("EB_RefreshUser"))
            PaySuccessA.EnterThis(baseContext,payInfo = payInfo)
            finish()
        }
    }

    private fun getData(isload: Boolean = true) {
    }

    companion object {
        /*
        * @param string 订单编号或者定期编号
        * @param money 金额
        * @type 类型入口 1押金 2定期
        * */
        fun EnterThis(
                context: Context,
                string: String = "",
                money: String = "",
                type: Int = 1
        ) {
            // The extra keys must match those read in onCreate: strInfo, Money and Type. With the
            // defaults, the order number and amount are empty and type 1 (deposit) is used.
            val intent = Intent(context, CheckstandA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Money", money)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
