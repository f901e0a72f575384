/*
 * Shows the detail of one report and lets the user email it. onCreate reads the report summary
 * passed by EnterThis, and initView copies its fields into the str* fields. Those fields feed both
 * the detail request in getData and the email request in SendEmail, so initView must run before
 * getData. The detail response fills the header text views and the shared row list. The right-hand
 * title icon opens InputEmailDialog, and initData routes the entered address to SendEmail.
 */
package com.pelromex.app.ui.Fg04.myreport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.DeviceReportHomeM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.ReportDetail2M
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ReportsDetail
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonCallBack
import com.pelromex.app.share.HttpIp
import com.pelromex.app.ui.dialog.InputEmailDialog
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.WrapContentLinearLayoutManager

import kotlinx.android.synthetic.main.activity_report_detail.*

/**
 * 报表详情
 */
class ReportDetailA : BaseA() {

    //数据对象
    private var commonDataM: DeviceReportHomeM.ListsBean? = null

    // Empty strings are kept and sent as-is when no "ObjInfo" extra arrived.
    private var strSID = ""
    private var strYear = ""
    private var strMonth = ""
    private var strWeek = ""
    private var strShowType = ""

    // The adapter is built with this list instance, so its contents are replaced in place rather
    // than the field being reassigned.
    var listProjectInfos: MutableList<ReportDetail2M.DataBean.AttrsBean> = arrayListOf()
    private val mAdapter: Adapter_ReportsDetail by lazy {
        Adapter_ReportsDetail(
            baseContext_2,
            R.layout.item_reports_info,
            listProjectInfos
        )
    }

    private val inputEmailDialog: InputEmailDialog by lazy {
        InputEmailDialog(baseContext_2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_detail)

        //接收参数
        intent?.apply {
            // A missing extra yields null, leaving commonDataM null and the str* fields empty.
            commonDataM = getSerializableExtra("ObjInfo") as DeviceReportHomeM.ListsBean?
        }

        initView()
        initData()

        getData()
    }

    private fun initView() {
        initTitle("报表详情")
        img_base_right.setImageDrawable(ContextCompat.getDrawable(baseContext_2, R.drawable.ic_1753))
        img_base_right.visibility = View.VISIBLE
        img_base_right.setOnClickListener {
            inputEmailDialog?.show()
        }

        commonDataM?.apply {
            strSID = sid
            strYear = report_year
            strMonth = report_month
            strWeek = report_week
            strShowType = showType

            // This is a provisional header built from the passed summary; ShowInfo overwrites it
            // once the server responds.
            tv_title_rd.text = "${commonDataM?.report_year}年${commonDataM?.report_month}月第${commonDataM?.report_week}周报表"
            tv_customer_rd.text = "客户：${station}"
        }

        rlv_info_rd?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }
    }

    private fun initData() {
        // The callback's type argument is ignored, so every confirmed input is treated as an email
        // address.
        inputEmailDialog?.callback = object : OnCommonCallBack {
            override fun onAchieve(strValue: String, type: Int) {
                SendEmail(strValue)
            }
        }
    }

    /**
     * 发送邮件
     */
    private fun SendEmail(strValue: String) {
        show_Loading()
        val body = mutableMapOf<String, String>().apply {
            put("mail", strValue)
            put("sid", strSID)
            put("type", strShowType)
            put("year", strYear)
            // Which date fields are sent depends on showType. For "1" the body holds year, month
            // and week. For "2" it holds year and month. For "3" it holds year only.
            if (strShowType != 3.toString()) {
                put("month", strMonth)
            }
            if (strShowType == 1.toString()) {
                put("week", strWeek)
            }
        }
        RetrofitManager.apiService.API_SendEmail(body)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    hide_Loading()
                    showToast(this@ReportDetailA, strmsg)
                }

                // The server message is shown on every response, but the screen closes only when
                // the code equals ResultCodeOK.
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    ToastUtils.showExitToask(baseContext_2, t.msg)
                    if (t.code == HttpIp.ResultCodeOK) {
                        finish()
                    }
                }
            })
    }

    /**
     * 获取数据
     */
    private fun getData(isload: Boolean = true) {
        show_Loading()
        // Unlike SendEmail, every date field is sent whatever showType is.
        val body = mutableMapOf<String, String>().apply {
            put("sid", strSID)
            put("year", strYear)
            put("month", strMonth)
            put("week", strWeek)
            put("type", strShowType)
        }

        RetrofitManager.apiService.API_Report(body)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<ReportDetail2M>() {
                // On failure the loading indicator is hidden with no message, so the provisional
                // header from initView stays on screen.
                override fun onMyError(throwable: Throwable, strmsg: String) {
                    hide_Loading()
                }

                override fun onNext(t: ReportDetail2M) {
                    hide_Loading()
                    // Only the first element is displayed. An empty list leaves the view
                    // unchanged.
                    if (t.data.size > 0) {
                        ShowInfo(t.data[0])
                    }
                }
            })
    }

    private fun ShowInfo(dataBean: ReportDetail2M.DataBean?) {
        if (dataBean != null) {
            tv_title_rd.text =
                "${dataBean?.report_year}年${dataBean?.report_month}月第${dataBean?.report_week}周报表"

            tv_customer_rd.text = "客户：${dataBean?.station}"

            // tv_time_rd is set only here, so it stays blank until a non-empty response arrives.
            tv_time_rd.text =
                "${dataBean?.report_year}年${dataBean?.report_month}月第${dataBean?.report_week}周"


            // Clearing before adding replaces the rows rather than appending, so repeated
            // responses never duplicate entries.
            listProjectInfos.clear()
            listProjectInfos.addAll(dataBean!!.attrs)
            mAdapter?.notifyDataSetChanged()
        }
    }


    // EnterThis packs the launch arguments; ReportDetailA reads back only "ObjInfo".
    companion object {
        /**
         * 启动指定Activity
         * @param context 上下文
         * @param string 传递的字符串
         */
        fun EnterThis(
            context: Context,
            string: String = "",
            i: Int = 0,
            objInfo: DeviceReportHomeM.ListsBean?
        ) {
            val intent = Intent(context, ReportDetailA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            // This key must match the one read in onCreate, or the screen opens with empty request
            // parameters.
            intent.putExtra("ObjInfo", objInfo as java.io.Serializable?)
            context.startActivity(intent)
        }

    }
}
