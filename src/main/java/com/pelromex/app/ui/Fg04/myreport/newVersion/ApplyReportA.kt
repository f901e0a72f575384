/*
 * Lets the user pick a station and a start and end time, then submits a report request built from
 * those three values. The station list is loaded when the screen is created, and the station and
 * time pickers are only built the first time their row is tapped. Each picker writes its choice
 * into a string field and a label. The submit click checks those fields before ApplyReport sends
 * them, and a successful reply posts a refresh event and closes the screen.
 */
package com.pelromex.app.ui.Fg04.myreport.newVersion

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.CommonDataM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.StationListM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.share.HttpIp
import com.pelromex.app.utils.TimeUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class ApplyReportA : BaseA() {

    companion object {
        /**
         * Starts this screen with the extras "strInfo" and "Type", which default to an empty
         * string and 0 when the caller passes nothing.
         */
        fun EnterThis(context: Context, string: String="", i:Int=0) {
            val intent = Intent(context, ApplyReportA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            context.startActivity(intent)
        }
    }

    /**
     * Stays empty until a row is chosen in the station picker, so a blank value is what makes
     * submit stop with a toast.
     */
    private var strSID = ""
    /**
     * Start and end are filled only by their time pickers and are sent as given in the request
     * map.
     */
    private var strStartTime = ""
    private var strEndTime = ""

    private var list_Start = mutableListOf<CommonDataM>()
    private var list_end = mutableListOf<CommonDataM>()

    /**
     * Filled by getStationList, and the station picker's option index points straight into this
     * list, so both must hold the same order.
     */
    private var list_ads = mutableListOf<StationListM.ListsBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_report2)

        initView()
        initData()
        getData()
    }

    /**
     * The default of true makes the first load show the loading indicator, and the same flag
     * decides whether it is hidden again.
     */
    private fun getData(isload: Boolean = true) {
        getStationList(isload)
    }

    private fun initView() {
        initTitle("申请报表")
    }

    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_zf_ar ->// 站房选择
            {
                // Stops the station picker from opening on an empty list, either before the list
                // has loaded or after the server returned no stations.
                if (list_ads.size<=0){
                    showToast(this,"无可选择的站房")
                    return
                }
                // The picker is built lazily and then reused, so later opens keep the earlier
                // selection and only rebuild nothing.
                if (pickAdsDialog == null)
                {
                    initAds()
                }
                pickAdsDialog?.show()
            }
            R.id.lay_start_ar ->//开始时间
            {
                if (pvStartTime == null)
                {
                    initTimePicker(1)
                }
                pvStartTime?.show()
            }
            R.id.lay_end_ar ->// 结束时间
            {
                if (pvEndTime == null)
                {
                    initTimePicker(2)
                }
                pvEndTime?.show()
            }
            R.id.btn_submit_ar ->// 提交
            {
                // Checks run in a fixed order (station, start, end, then ordering), so the user
                // sees only the first missing item.
                if (strSID.isBlank()){
                    showToast(this,"请选择站房！")
                    return
                }

                if (strStartTime.isBlank()){
                    showToast(this,"请选择开始时间！")
                    return
                }
                if (strEndTime.isBlank()){
                    showToast(this,"请选择结束时间！")
                    return
                }


                // Both strings are compared with the "yyyy-MM-dd HH:mm" pattern, and when the
                // check returns false nothing is sent.
                if (!TimeUtils.comPareToPreTime(strStartTime, strEndTime, "yyyy-MM-dd HH:mm")) {
                    showToast(this,"开始时间不能晚于结束时间！")
                    return
                }
                ApplyReport()
            }
        }
    }


    private fun initTimePicker(showType: Int) {//1=开始时间 其他=结束时间
        //时间选择器
        val startDate = Calendar.getInstance()
        // With month 0 and day 0, a lenient Calendar rolls back to the last day of the year before
        // the one 99 years ago, which is the earliest date the picker allows.
        startDate.set(startDate.get(Calendar.YEAR) - 99, 0, 0)
        val endDate = Calendar.getInstance()
        // Keeps today's time of day, so the latest selectable moment is the current time and no
        // future time can be chosen.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))

        if (showType == 1) {
            // Choosing a date writes the formatted text into strStartTime and into its label, and
            // the showType check inside the listener sends it to the start field in this branch.
            pvStartTime = TimePickerBuilder(baseContext_2, OnTimeSelectListener { date, v ->
                if (showType == 1) {
                    strStartTime = TimeUtils.getTimeFormat2(date)
                    findViewById<TextView>(R.id.tv_start_ar).text = strStartTime
                } else {
                    strEndTime = TimeUtils.getTimeFormat2(date)
                    findViewById<TextView>(R.id.tv_end_ar).text = strEndTime
                }
                Log.e("initTimePicker", "selectDay:" + TimeUtils.getTime(date))
            }).
            isDialog(false).
            isCyclic(false).
            setDate(endDate).//设置当前的日期
            setRangDate(startDate, endDate).
            setLayoutRes(R.layout.dialog_timeselect, CustomListener { v ->
                val tv_cancle_dt = v.findViewById<TextView>(R.id.tv_cancle_dt) as TextView
                val tv_ok_dt = v.findViewById<TextView>(R.id.tv_ok_dt) as TextView
                tv_cancle_dt.setOnClickListener {
                    pvStartTime?.dismiss()
                }
                tv_ok_dt.setOnClickListener {
                    // returnData makes the picker pass its current wheel values to the select
                    // listener above before the dialog is closed.
                    pvStartTime?.returnData()
                    pvStartTime?.dismiss()
                }
            }).
            setType(booleanArrayOf(true, true, true, true, true, false)).
            setOutSideCancelable(false).
            setLabel("年", "月", "日", "时", "分", "").
            setDividerColor(Color.parseColor("#ECECEC")).
            build()
        } else {
            // Built the same way as the start picker, but its buttons act on pvEndTime, and its
            // listener writes strEndTime and the end label.
            pvEndTime = TimePickerBuilder(baseContext_2, OnTimeSelectListener { date, v ->
                if (showType == 1) {
                    strStartTime = TimeUtils.getTimeFormat2(date)
                    findViewById<TextView>(R.id.tv_start_ar).text = strStartTime
                } else {
                    strEndTime = TimeUtils.getTimeFormat2(date)
                    findViewById<TextView>(R.id.tv_end_ar).text = strEndTime
                }
                Log.e("initTimePicker", "selectDay:" + TimeUtils.getTime(date))
            })
            .isDialog(false).
            isCyclic(false).
            setDate(endDate).//设置当前的日期
            setRangDate(startDate, endDate).
            setLayoutRes(R.layout.dialog_timeselect, CustomListener { v ->
                val tv_cancle_dt = v.findViewById<TextView>(R.id.tv_cancle_dt) as TextView
                val tv_ok_dt = v.findViewById<TextView>(R.id.tv_ok_dt) as TextView
                tv_cancle_dt.setOnClickListener {
                    pvEndTime?.dismiss()
                }
                tv_ok_dt.setOnClickListener {
                    pvEndTime?.returnData()
                    pvEndTime?.dismiss()
                }

            }).setType(booleanArrayOf(true, true, true, true, true, false)).
            setOutSideCancelable(false).
            setLabel("年", "月", "日", "时", "分", "").
            setDividerColor(Color.parseColor("#ECECEC")).
            build()
        }
    }


    //提交申请
    private fun ApplyReport() {
        show_Loading()
        // Sends the station id and both time strings under the keys "sid", "start" and "end".
        val strData = mutableMapOf<String, String>()
        strData["sid"] = strSID
        strData["start"] = strStartTime
        strData["end"] = strEndTime

        RetrofitManager.apiService.API_ApplyReportNew(strData)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                    // On failure the loading indicator is hidden and the message from the observer
                    // is shown, and the screen stays open for another try.
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        hide_Loading()
                        showToast(this@ApplyReportA, strmsg)
                    }

                    // Shows the server message and posts "EB_RefreshApply" for every reply,
                    // whatever its code.
                    override fun onNext(t: HttpResult<Any>) {
                        hide_Loading()
                        ToastUtils.showExitToask(baseContext_2, t.msg)
                        EventBus.getDefault().post(MessageEvent("EB_RefreshApply"))
                        // The screen closes only when the code equals HttpIp.ResultCodeOK, so a
                        // rejected request leaves the choices in place.
                        if (t.code == HttpIp.ResultCodeOK)
                            this@ApplyReportA.finish()
                    }
                })
    }

    private fun initData() {
    }

    private fun getStationList(isLoad: Boolean) {//获取站房列表
        if (isLoad) show_Loading()
        // On error only a debug log is written, so list_ads stays as it was and the station picker
        // keeps its empty-list guard.
        RetrofitManager.apiService.API_StationList()
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<StationListM>>() {
                    override fun onMyError(throwable: Throwable, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        if (isLoad) hide_Loading()
                    }

                    override fun onNext(t: HttpResult<StationListM>) {
                        if (isLoad) hide_Loading()
                        // The list is cleared only when pageNum is 1, and otherwise new stations
                        // are appended to the ones already loaded.
                        if (pageNum == 1) {
                            list_ads.clear()
                        }
                        list_ads.addAll(t.data.lists)
                        /*刷新 UI*/
                        pickAdsDialog?.setPicker(list_ads)
                    }
                })
    }

    /**
     * All three pickers stay null until their first tap and are created once in initTimePicker or
     * initAds.
     */
    var pvStartTime: TimePickerView? = null
    var pvEndTime: TimePickerView? = null
    var pickAdsDialog: OptionsPickerView<StationListM.ListsBean>? = null

    private fun initAds() {
        // Only the first option index is used, because the picker gets a single-level list, and
        // that index picks both the id kept for submit and the name shown.
        pickAdsDialog = OptionsPickerBuilder(baseContext_2, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            strSID = list_ads[options1].sid
            findViewById<TextView>(R.id.tv_zf_ar).text = list_ads[options1].name

        }).setLayoutRes(R.layout.dialog_report_option, CustomListener { v ->
            v.findViewById<TextView>(R.id.tv_title_dt).text = "选择站房"
            val tv_cancle_dt = v.findViewById<TextView>(R.id.tv_cancle_dt) as TextView
            val tv_ok_dt = v.findViewById<TextView>(R.id.tv_ok_dt) as TextView
            tv_cancle_dt.setOnClickListener {
                pickAdsDialog?.dismiss()
            }
            tv_ok_dt.setOnClickListener {
                pickAdsDialog?.returnData()
                pickAdsDialog?.dismiss()
            }
        })
                .setItemVisibleCount(9) //设置可见条数 9条
                .build<StationListM.ListsBean>()

        // Passes the current contents of list_ads, so the picker shows whatever stations have
        // loaded by the first tap.
        pickAdsDialog?.setPicker(list_ads)//单级数据，只需传入一个列表
    }
}
