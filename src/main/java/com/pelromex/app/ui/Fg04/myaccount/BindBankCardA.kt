/*
 * Lets the user bind a bank card. On create, the bank picker is built, and the bank list is then
 * fetched into the list that the picker shows. Picking a bank sets str_bankCardId and
 * str_bankCardName, which submit later reads back. Submit checks the form fields in a fixed order
 * and only then posts them to the bind endpoint. On any response it posts "EB_RefreshBankList" on
 * EventBus, and it closes the screen only when the result code is OK.
 */
package com.pelromex.app.ui.Fg04.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.BankListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_bind_bank_card.*

import org.greenrobot.eventbus.EventBus

//   绑定银行卡
class BindBankCardA : BaseA() {

    /**
     * Empty until a bank is picked; submit treats a blank id as "no bank chosen".
     */
    private var str_bankCardId = ""
    private var str_bankCardName = ""
    /**
     * The picker shows this same list object. getBanks refills it in place, and the picker's
     * select callback indexes into it by position.
     */
    private var list_bankList: MutableList<BankListM.ListsBean> = mutableListOf()
    var pvShopType:OptionsPickerView<BankListM.ListsBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_bank_card)
        initView()
        // initData builds the picker before getData runs, so the setPicker call in the bank list
        // response finds an existing picker.
        initData()
        getData()

    }

    private fun initView(){
        initTitle("绑定银行卡")

    }

    private fun initData(){
        initTaskClass()
    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){
            R.id.btn_submit_bbc ->{//提交
                var strName = et_name_bbc.text.toString().trim()
                var strTel = et_tel_bbc.text.toString().trim()
                var strNum = et_bankcard_bbc.text.toString().trim()
                var strBranch = et_branch_bbc.text.toString().trim()
                // The checks run in order, and only the first failing one shows its toast. For
                // example, a blank name with a blank phone shows only the name prompt. BindBank
                // runs only when every check passes.
                when{
                    strName.isBlank() ->{showToast(this,"请输入持卡人姓名")}
                    strTel.isBlank() -> {showToast(this,"请输入持卡人手机号")}
                    LUtils.isMobileNumber(strTel) == false -> {showToast(this,"请输入合法的手机号")}
                    strNum.isBlank() -> {showToast(this,"请输入银行卡卡号")}
                    // The bank is checked through the picked id, because no text field holds the
                    // bank.
                    str_bankCardId.isBlank() -> {showToast(this, "请选择发卡银行")}
                    strBranch.isBlank() ->{showToast(this,"请输入开户行支行")}
                    else ->{
                        BindBank(strName,strTel,strNum,strBranch)
                    }
                }
            }

            R.id.lay_bankName_bbc ->{
                // The picker is normally built in initData, so this rebuild only runs if it is
                // still null.
                if (pvShopType == null){
                    initTaskClass()
                }
                // The keyboard is closed for each of the four input fields before the picker
                // opens.
                hideSoftInput(baseContext,et_name_bbc)
                hideSoftInput(baseContext,et_tel_bbc)
                hideSoftInput(baseContext,et_bankcard_bbc)
                hideSoftInput(baseContext,et_branch_bbc)
                pvShopType?.show()
            }
        }
    }


    private fun BindBank(
        strName: String,
        strTel: String,
        strNum: String,
        strBranch: String
    ){
        show_Loading()
        // LinkedHashMap keeps the fields in the order they are put.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["name"] = strName
        map["mobile"] = strTel
        map["bank_num"] = strNum
        // bank_name and bank_id come from the picker state, not from the form.
        map["bank_name"] = str_bankCardName
        map["bank_org"] = strBranch
        map["bank_id"] = str_bankCardId

        RetrofitManager.getApiService().API_BindBank(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
            override fun onMyError(throwable: Throwable, strmsg: String) {
                hide_Loading()
                showToast(this@BindBankCardA, strmsg)
            }

            // The refresh event and the server message go out for every response. The screen
            // finishes only when code equals HttpIp.ResultCodeOK, and otherwise stays open with
            // the form filled.
            override fun onNext(t: HttpResult<Any>) {
                hide_Loading()
                EventBus.getDefault().post(MessageEvent("EB_RefreshBankList"))
                ToastUtils.showExitToask(baseContext, t.msg)
                if (t.code == HttpIp.ResultCodeOK) {
                    finish()
                }
            }
        })
    }

    //初始化银行选择控件
    private fun initTaskClass(){
        pvShopType = OptionsPickerBuilder(baseContext,  OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val bean = list_bankList.getOrNull(options1) ?: return@OnOptionsSelectListener
            str_bankCardId = bean.id
            str_bankCardName = bean.name
            tv_bankName_bbc.setText(str_bankCardName)
        })
            .setLayoutRes(R.layout.dialog_banklist) { v ->
                var tvFinish = v.findViewById<TextView>(R.id.tv_ok_dt)
                var tvCancle = v.findViewById<TextView>(R.id.tv_cancle_dt)

                tvCancle.setOnClickListener {
                    pvShopType?.dismiss()
                }
                tvFinish.setOnClickListener {
                    // returnData hands the current wheel position to the select listener above,
                    // which stores the bank, and then the dialog is closed.
                    pvShopType?.returnData()
                    pvShopType?.dismiss()
                }
            }
            .setItemVisibleCount(9)
            .build()

        // The list may still be empty here. getBanks calls setPicker again once the list has
        // loaded.
        pvShopType?.setPicker(list_bankList)
    }


    /**
     * With the default true, a loading indicator is shown while the list loads.
     */
    private fun getData(isload:Boolean = true){
        //获取银行列表
        getBanks(isload)
    }

    private fun getBanks(isLoad:Boolean) {
        if (isLoad){
            show_Loading()
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        // The bank list request sends no parameters.
        RetrofitManager.getApiService().API_BanktList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(
            object : BaseResourceObserver<HttpResult<BankListM>>() {
                // Errors are only logged, so the list keeps its previous contents and the user
                // sees no message.
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    if (isLoad){
                        hide_Loading()
                    }

                }

                override fun onNext(t: HttpResult<BankListM>) {
                    if (isLoad){
                        hide_Loading()
                    }
                    // The list is cleared and refilled rather than replaced, so the picker's
                    // reference to it stays the same.
                    list_bankList.clear()
                    list_bankList.addAll(t.data.lists)
                    pvShopType?.setPicker(list_bankList)
                }
            }
        )
    }



    companion object{
        /**
         * Opens this screen with the extras "strInfo" and "Type", which default to an empty string
         * and 0.
         */
        fun EnterThis(context: Context, string: String = "",type:Int = 0){
            val intent = Intent(context, BindBankCardA().javaClass).apply{
                putExtra("strInfo",string)
                putExtra("Type",type)
            }
            context.startActivity(intent)
        }
    }

}
