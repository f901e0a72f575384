/*
 * Runs the withdrawal screen: it reads the balance passed in as "strInfo", loads the withdrawal
 * limits from LUtils.getBaseInfo, fetches the user's bank cards and preselects the first one.
 * Tapping the confirm button runs a chain of checks on the amount, then opens a payment-password
 * dialog. Its finishPwd callback calls WithDraw, which posts to API_WithDraw. On success, WithDraw
 * posts an EventBus event and opens WithDrawResultA. The fields strBankID, strBlance, dMinBlance
 * and dMaxBlance are shared across these steps. onCreate must read the balance before initView and
 * initData, because both of them use it.
 */
package com.pelromex.app.ui.Fg04.withdraw

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.R
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MyBankListM
import com.pelromex.app.Beans.WithDrawResultM
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.Fg04.myaccount.BankCardListA
import com.pelromex.app.ui.Fg04.set.SetPayPWA
import com.pelromex.app.ui.dialog.ChoseBankDialog
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.TimeUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MyWatcher
import com.pelromex.app.widget.walletpayview.InputPwdView
import com.pelromex.app.widget.walletpayview.MyInputPwdUtil
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_with_draw.*

import org.greenrobot.eventbus.EventBus

//提现
class WithDrawA : BaseA() {

    /**
     * Set by getData from the size of the card list. DoClick uses it to choose between opening the
     * card chooser and opening BankCardListA.
     */
    private var isHasBank = false
    /**
     * The raw limit strings from base info are kept as text so the tip line can show them exactly
     * as received.
     */
    private var strMax: String = ""
    private var strMin: String = ""
    /**
     * These defaults stay in force when base info is null, and they are also the fallbacks when a
     * limit string fails to parse.
     */
    private var dMaxBlance = 5000.0
    private var dMinBlance = 100.0

    /**
     * Sent as "account_id". It is filled by getData (first card) or by the chooser callback, and
     * an empty value blocks submission in DoClick.
     */
    private var strBankID = "" //记录银行ID
    /**
     * The balance is shown in tv_allow_wd, compared against the minimum in initData, and copied
     * into the amount field by tv_all_wd.
     */
    private var strBlance = ""//余额

    /**
     * Kotlin lazy builds these helpers on first access, so both are created once per activity and
     * reused on every show.
     */
    private val choseCard: ChoseBankDialog by lazy { ChoseBankDialog(baseContext_) }
    private val myInputPwdUtil: MyInputPwdUtil by lazy { MyInputPwdUtil(baseContext_) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw)
        // This must run before initView, which puts strBlance into the label text.
        if (intent != null) { //余额
            strBlance = intent.getStringExtra("strInfo")
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("提现", "提现记录")
        //提现记录
        tv_base_right.setOnClickListener {
            WithDrawHis.EnterThis(baseContext_)
        }

        //可提现金额
        tv_allow_wd.text = "可提现金额￥$strBlance"
        //输入提现金额
        et_money_wd.addTextChangedListener(
            MyWatcher(
                8,
                2
            )
        )

        // The password dialog is set up once here. finishPwd hides it and then submits, while
        // forgetPwd opens SetPayPWA and leaves the dialog as it is.
        myInputPwdUtil.getMyInputDialogBuilder().animStyle = R.style.dialog_anim
        myInputPwdUtil.setListener(object : InputPwdView.InputPwdListener {
            override fun hide() {
                myInputPwdUtil.hide()
            }

            override fun finishPwd(pwd: String?) {
                myInputPwdUtil.hide()
                WithDraw(pwd.toString())
            }

            override fun forgetPwd() {
                SetPayPWA.EnterThis(baseContext_)
            }

        })
        // The button starts disabled because neither an amount nor a card id is known yet. Both
        // onTextChanged and getData recompute its state later.
        btn_ok_wd.isEnabled = false
        btn_ok_wd.setBackgroundResource(R.drawable.bg_login_hint)
        // This is a second watcher on the same field, added after MyWatcher, so both of them see
        // every edit.
        et_money_wd.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

             override fun onTextChanged(
                 s: CharSequence?,
                 start: Int,
                 before: Int,
                 count: Int
             ) {
                 // The button is re-checked when the text changes or a card id is set. It is enabled
                 // only when an amount is typed and a card id is set.
                 if (!TextUtils.isEmpty(s) && !strBankID.isNullOrBlank()){
                     btn_ok_wd.isEnabled = true
                     btn_ok_wd.setBackgroundResource(R.drawable.bg_login)
                 }else{
                     btn_ok_wd.isEnabled = false
                     btn_ok_wd.setBackgroundResource(R.drawable.bg_login_hint)
                 }
             }
        })
    }

    private fun initData() {
        // The chooser reports the card id, the bank name, and a third string that packs the tail
        // digits and the icon joined by "|@&*|". The tail and icon views are updated only when the
        // split yields exactly two parts.
        choseCard?.onSelectCallback = object : OnCommonMoreCallBack {
            override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, type: Int) {
                strBankID = strValue1
                tv_bankName_wd.text = strValue2
                val strList = strValue3.split("|@&*|")
                if (strList != null && strList.size == 2) {
                    val strEnd = strList[0]
                    val strHead = strList[1]
                    tv_endNum_wd.text = strEnd
                    GlideUtils.ShowImgHead(baseContext_, img_logo_wd, strHead)
                }
                choseCard?.dismiss()
            }
        }

        //初始化基础数据
        val baseInfo = LUtils.getBaseInfo()
        // When base info is null, the 100/5000 defaults remain and the field's editable state is
        // left unchanged.
        if (baseInfo != null) {
            strMin = baseInfo.withdraw_low_limit.value
            strMax = baseInfo.withdraw_high_limit.value
            val strRate = baseInfo.withdraw_rate.value
            val strUnit = baseInfo.withdraw_rate.unit
            tv_note_wd.text = "温馨提示：最低提现金额${strMin}，大于${strMax}" +
                    " 只能在每月1日-10日之间提现。提现费率为提现金额的${strRate}${strUnit} 。"
            // A limit string that does not parse falls back to the same default that the field
            // started with.
            dMaxBlance = try {
                strMax.toDouble()
            } catch (ex: Exception) {
                ex.printStackTrace();5000.00
            }


            // A balance that does not parse counts as 0.0, which is below any positive minimum and
            // so locks the field.
            val dBalance = try {
                strBlance.toDouble()
            } catch (ex: Exception) {
                ex.printStackTrace();0.00
            }
            dMinBlance = try {
                strMin.toDouble()
            } catch (ex: Exception) {
                ex.printStackTrace();100.00
            }
            // Example with minimum "100": a balance of "80" gives 80 < 100, so the screen shows
            // the insufficient-balance text and makes the field read-only. A balance of "250"
            // keeps the field editable.
            if (dBalance < dMinBlance) {
                tv_all_wd.text = "余额不足"
                tv_all_wd.isClickable = false
                LUtils.setEditable(et_money_wd, false)
            } else {
                tv_all_wd.isClickable = true
                LUtils.setEditable(et_money_wd, true)
            }
        }
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        // Views without a case here are handled only by super.DoClick.
        when (v.id) {
            R.id.lay_addBankCard_wd -> {
                // Without any card there is nothing to choose from, so the user is sent to the
                // card list screen instead.
                if (isHasBank) {
                    choseCard?.show()
                } else {
                    BankCardListA.EnterThis(baseContext_)
                }
            }

            R.id.tv_all_wd -> {
                // Filling the field this way fires onTextChanged, which enables the button once a
                // card id is present.
                et_money_wd.setText(strBlance)
            }

            R.id.btn_ok_wd -> {
                // The checks run in this order: card, empty text, parse, positive value, minimum,
                // then the maximum and time branch. The first failing check shows a toast and
                // stops.
                if (TextUtils.isEmpty(strBankID)) {
                    showToast(this, "请选择提现银行卡！")
                    return
                }
                val strMon = et_money_wd.text.toString().trim()
                if (TextUtils.isEmpty(strMon)) {
                    showToast(this, "请输入提现金额！")
                    return
                }
                // An amount that does not parse becomes 0.0 and is then rejected by the dMo <= 0
                // check below.
                val dMo = try {
                    strMon.toDouble()
                } catch (ex: Exception) {
                    ex.printStackTrace();0.00
                }
                if (dMo <= 0) {
                    showToast(this, "提现金额不合法！")
                    return
                }
                if (dMo < dMinBlance) {
                    showToast(this, "不能低于最低提现金额！")
                    return
                }
                // Amounts above the maximum while TimeUtils.getCurrentTime(3) is above 10 are
                // not rejected. They only raise a confirm dialog, and just its second button opens
                // the password input. The minimum check above runs first, so amounts below the
                // minimum never reach this point.
                if (dMo > dMaxBlance && TimeUtils.getCurrentTime(3) > 10) {
                    // The first button only dismisses the dialog, so cancelling leaves the form
                    // unchanged for another try.
                    val dialog = NormalDialog(baseContext_)
                    dialog.style(1)
                        .title("提示信息")
                        .widthScale(0.8f)
                        .titleTextColor(Color.parseColor("#000000"))
                        .titleTextSize(15f)
                        .content("当前申请时间不在申请提现时间范围内，规定时间外的申请将顺延至下一个规定时间审批，是否确定要提交申请？")
                        .contentTextColor(Color.parseColor("#666666"))
                        .btnTextSize(15f)
                        .btnTextColor(
                            Color.parseColor("#000000"),
                            Color.parseColor("#2E88FF")
                        )
                        .btnText(
                            baseContext_.getString(R.string.cancle),
                            baseContext_.getString(R.string.sure)
                        )
                        .showAnim(BounceEnter())
                        .dismissAnim(SlideBottomExit())
                        .show()
                    dialog.setOnBtnClickL(object : OnBtnClickL {
                        override fun onBtnClick() {
                            dialog.dismiss()
                        }
                    }, object : OnBtnClickL {
                        override fun onBtnClick() {
                            myInputPwdUtil.show()
                            dialog.dismiss()
                        }
                    })
                } else {
                    // This branch is reached when the amount is at most the maximum or when the
                    // time value is 10 or less. For example, with a maximum of 5000, an amount of
                    // 6000 and a time value of 5, the password dialog opens directly.
                    myInputPwdUtil.show()
                }
            }
        }
    }

    //获取我的银行卡列表
    private fun getData(isLoad: Boolean = true) {
        // A refresh triggered by EventBus passes false, so no loading indicator appears for it.
        if (isLoad)
            show_Loading()
        // The card list request sends an empty parameter map.
        val map: MutableMap<String, String> = LinkedHashMap()
        val observable = RetrofitManager.getApiService().API_MyBanktList(map)
        observable.compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object :
                BaseResourceObserver<HttpResult<MyBankListM>>() {
                override fun onNext(t: HttpResult<MyBankListM>) {
                    if (isLoad)
                        hide_Loading()
                    // Once the first card's id is stored, the button state is recomputed from
                    // whatever amount is already typed, because strBankID may have been empty when
                    // onTextChanged last ran.
                    if (t.data.lists.size > 0) {
                        isHasBank = true
                        strBankID = t.data.lists[0]?.id.toString()
                        val bHasMoney = !TextUtils.isEmpty(et_money_wd.text)
                        btn_ok_wd.isEnabled = bHasMoney
                        btn_ok_wd.setBackgroundResource(if (bHasMoney) R.drawable.bg_login else R.drawable.bg_login_hint)
                        tv_add_wd.visibility = View.GONE
                        lay_cardInfo_wd.visibility = View.VISIBLE
                        //绑定第一个
                        GlideUtils.ShowImgHead(
                            baseContext_,
                            img_logo_wd,
                            t.data.lists[0]?.icon
                        )
                        tv_bankName_wd.text = t.data.lists[0]?.bank_name
                        var strNum = t.data.lists[0]?.bank_num.toString()
                        // Only the last four characters are kept. For example, "12345678" becomes
                        // "5678", which is shown after the "尾号" prefix. Shorter values are shown
                        // in full.
                        if (strNum.length > 4) {
                            strNum = strNum.substring(strNum.length - 4, strNum.length)
                        }
                        tv_endNum_wd.text = "尾号$strNum"

                        // The chooser receives the full list so that the user can switch away from
                        // the preselected first card.
                        choseCard?.refreshData(t.data.lists)
                    } else {
                        isHasBank = false
                        tv_add_wd.visibility = View.VISIBLE
                        lay_cardInfo_wd.visibility = View.GONE
                    }
                }

                override fun onMyError(
                    throwable: Throwable,
                    strmsg: String
                ) {
                    // A failed list load is only logged. The screen keeps its previous card state
                    // and shows no toast.
                    TLog.d("--lfc", strmsg)
                    if (isLoad)
                        hide_Loading()
                }
            })

    }

    //提现
    private fun WithDraw(pwd: String) {
        // The amount is read when the password is finished, not when the button was tapped, so
        // edits made in between are included.
        val strMo = et_money_wd.text.toString().trim()
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["account_id"] = strBankID
        map["amount"] = strMo
        map["pay_pwd"] = pwd
        val observable = RetrofitManager.getApiService().API_WithDraw(map)
        observable.compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<WithDrawResultM>>() {
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    hide_Loading()
                    showToast(this@WithDrawA, strmsg)
                }

                override fun onNext(t: HttpResult<WithDrawResultM>) {
                    hide_Loading()
                    // The server message is toasted whatever the result code is.
                    ToastUtils.showExitToask(baseContext_, t.msg)
                    // Only the success code moves forward. Any other code leaves the user on this
                    // screen to retry.
                    if (t.code == HttpIp.ResultCodeOK) {
                        EventBus.getDefault().post(
                            MessageEvent(
                                "EB_WhtiDrawSuccess"
                            )
                        )
                        // receiveAccount is built from the displayed texts: the bank name followed
                        // by the tail digits with the prefix stripped, for example the name plus
                        // "5678".
                        t.data.receiveAccount =
                            (tv_bankName_wd.text.toString().trim()
                                    + tv_endNum_wd.text.toString().trim().replace("尾号", ""))
                        WithDrawResultA.EnterThis(baseContext_, objInfo = t.data)
                        // The activity is closed so that going back from the result screen does
                        // not return to this form.
                        finish()
                    }
                }
            })
    }

    /**
     * When another screen posts "EB_RefreshBankList", the card list is reloaded quietly, which can
     * replace the selected card with the first one in the list.
     */
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_RefreshBankList" -> {
                getData(false)
            }
        }
    }

    companion object {
        /**
         * The string argument travels as "strInfo", and onCreate reads it as the balance. Callers
         * that rely on the default pass an empty balance.
         */
        fun EnterThis(context: Context, string: String = "",type:Int = 0) {
            val intent = Intent(context, WithDrawA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type",type)
            context.startActivity(intent)
        }
    }
}
