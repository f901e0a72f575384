/*
 * Shows one report's details and lets the user have the report emailed. The report id arrives in
 * the "strInfo" intent extra and is kept in `StrValue`. Both requests, the detail fetch at start
 * and the email send, use that id. The submit button opens an email input dialog. A non-blank
 * address from it triggers `SendEmail`, which closes the screen only when the server returns the
 * OK result code.
 */
package com.pelromex.app.ui.Fg04.myreport.newVersion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.ReportDetailNewM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.dialog.InputEmailDialog
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog
import kotlinx.android.synthetic.main.activity_report_detail2.*

class ReportDetailA : BaseA() {

    companion object {
        /**
         * Starts this activity with `string` under "strInfo" and `i` under "Type" as intent
         * extras.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0) {
            val intent = Intent(context, ReportDetailA().javaClass)
                .putExtra("strInfo", string)
                .putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    // Report id taken from the intent; it is sent as "id" by both `getReportInfo` and `SendEmail`.
    private var StrValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail2)
        this.intent?.let {
            // This runs before `getData`, so the detail request already carries the id.
            StrValue = it.getStringExtra("strInfo")
        }
        initView()
        initData()
        getData(true)
    }


    // The dialog is created on first use; `initData` sets its callback before any click can show
    // it.
    private val inputEmailDialog: InputEmailDialog by lazy {
        InputEmailDialog(baseContext)
    }

    private fun initView() {
        initTitle("报表详情")
    }

    private fun initData() {
        inputEmailDialog.callback = object : OnCommonCallBack {
            override fun onAchieve(strValue: String, type: Int) {
                // A blank or whitespace-only address only shows a toast and keeps the dialog's
                // flow from sending anything.
                if (strValue.isBlank()) {
                    showToast(this@ReportDetailA, "请输入邮箱！")
                    return
                }
                SendEmail(strValue)
            }
        }
    }

    private fun getData(isload: Boolean = false) {
        getReportInfo(isload)
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.btn_submit_rd ->
                inputEmailDialog.show()
        }
    }

    private fun getReportInfo(isLoad: Boolean) {
        if (isLoad)
            show_Loading()

        // The map has a single entry: "id" set to `StrValue`.
        val params = mutableMapOf<String, String>("id" to StrValue)
        RetrofitManager.getApiService()
            .API_ReportInfo(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<ReportDetailNewM>>() {
                // On failure the loading dialog is hidden, but no message is shown and the fields
                // keep their layout defaults.
                override fun onMyError(t: Throwable?, msg: String?) {
                    TLog.d("--lfc", msg)
                    if (isLoad)
                        hide_Loading()
                }

                override fun onNext(t: HttpResult<ReportDetailNewM>) {
                    if (isLoad)
                        hide_Loading()
                    showInfo(t.data)
                }
            })
    }

    // With null data nothing is written. Each text view is null-checked, and the customer line
    // reads the nested `report_json.title`.
    private fun showInfo(data: ReportDetailNewM?) {
        data?.let {
            tv_title_rd?.setText(it.title)
            tv_customer_rd?.setText("客户：" + it.report_json.title)
            tv_time_rd?.setText("时间：" + it.start_time + " - " + it.end_time)
            tv_applytime_rd?.setText("申请日期：" + it.create_time)
        }
    }

    // The loading dialog is always shown here regardless of caller, and both reply paths hide it.
    private fun SendEmail(strValue: String) {
        show_Loading()
        val params = mutableMapOf<String, String>(
            "id" to StrValue,
            "email" to strValue
        )
        RetrofitManager.getApiService()
            .API_SendEmailNew(params)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(t: Throwable?, msg: String?) {
                    hide_Loading()
                    showToast(this@ReportDetailA, msg)
                }

                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    // The server message is shown whether or not the send succeeded.
                    ToastUtils.showExitToask(baseContext, t.msg)
                    // Only the OK code closes the screen; any other code leaves it open so the
                    // user can try again.
                    if (t.code == HttpIp.ResultCodeOK) {
                        finish()
                    }
                }
            })
    }
}
