/*
 * An Android screen that lets the user pick a station, a year, a month and a week, then sends a
 * report request to the server. On creation it fills the year, month and week option lists locally
 * and fetches the station list over the network into list_ads. Each picker dialog is built the
 * first time its row is tapped; its select listener stores the chosen id in the matching str field
 * and shows the chosen name in a TextView. Submitting checks for a station and a year, posts all
 * four ids, and closes the screen only when the server returns the OK code.
 */
package com.pelromex.app.ui.Fg04.myreport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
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
import com.tamsiree.rxkit.TLog
import java.util.ArrayList
import java.util.LinkedHashMap

class ApplyReportA : BaseA() {
    /**
     * The selected ids: an empty string means nothing has been chosen yet. Only strSID and strYear
     * are required before submitting, so month and week may be sent empty.
     */
    private var strSID = ""
    private var strYear = ""
    private var strMonth = ""
    private var strWeek = ""
   /**
    * Option lists shared between getData, which fills them, and the picker select listeners, which
    * read the item at the chosen index.
    */
   private var list_year:MutableList<CommonDataM> =ArrayList()
   private var list_month:MutableList<CommonDataM> =ArrayList()
   private var list_week:MutableList<CommonDataM> =ArrayList()
    private var list_ads:MutableList<StationListM .ListsBean> =ArrayList()
    /**
     * Each stays null until its row is first tapped, so every use goes through a safe call.
     */
    private var pickYearDialog: OptionsPickerView<CommonDataM>? = null
    private var pickMonthDialog: OptionsPickerView<CommonDataM>? = null
    private var pickWeekDialog: OptionsPickerView<CommonDataM>? = null
    private var pickAdsDialog: OptionsPickerView<StationListM .ListsBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_report)
        initView()
        initData()
        getData()
    }
    private fun initView() {
        initTitle("申请报表")
    }


    private fun initData() {

    }
    override fun DoClick(v: View) {
        super.DoClick(v)
        when(v.id){

            // Checks the station before the year, so with both missing only the station prompt
            // appears.
            R.id.btn_submit_ar->{
                //申请报表附加选项 年周月和站房
                if (strSID.isBlank()) {
                    showToast(this,"请选择站房！");return}
                if (strYear.isBlank()) {
                    showToast(this,"请选择年份！");return}
                ApplyReport()

            }


            R.id.lay_year_ar->{
                if (pickYearDialog == null) {
                    initYear()
                }
                pickYearDialog?.show()

            }
            R.id.lay_month_ar->{
                if (pickMonthDialog == null) {
                    initMonth()
                }
                pickMonthDialog?.show()
            }
            R.id.lay_week_ar->{
                if (pickWeekDialog == null) {
                    initWeek()
                }
                pickWeekDialog?.show()
            }
            R.id.lay_zf_ar->{

                // list_ads is filled by the asynchronous station request, so a tap before it
                // answers, or after it fails, gets this toast and no dialog.
                if (list_ads.size <= 0) {
                    showToast(this,"无可选择的站房");
                    return
                }
                if (pickAdsDialog == null) {
                    initAds()
                }
                pickAdsDialog?.show()
            }
        }
    }

    /**
     * The LinkedHashMap keeps the keys in the order sid, year, month, week. An unselected month or
     * week goes out as an empty string, not as a missing key.
     */
    private fun ApplyReport() {
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["sid"] = strSID
        map["year"] = strYear
        map["month"] = strMonth
        map["week"] = strWeek
        RetrofitManager.getApiService().API_ApplyReport(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    showToast(this@ApplyReportA,strmsg)
                }

                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    // The server message is shown for both success and failure codes. Only a code
                    // equal to HttpIp.ResultCodeOK closes the screen, so on failure the user keeps
                    // the current selections.
                    ToastUtils.showExitToask(baseContext_2!!, t.msg)
                    if (t.code != HttpIp.ResultCodeOK){
                        return
                    }
                    finish()
                }


            })

    }

    /**
     * Each call appends to the lists without clearing them, so calling it more than once would
     * repeat entries.
     */
    private fun getData(isload:Boolean=true) {
        var currYear = TimeUtils.getCurrentTime(1).toInt()
        // list the current year and the ten years before it
        val lastYear = currYear - 10
        if (currYear >= lastYear) {
            while (true) {
                list_year.add(CommonDataM("${currYear}年",currYear.toString()))
                if (currYear == lastYear) break
                currYear--
            }
        }

        // Month ids run from "1" to "12" and week ids from "1" to "4"; the names carry the display
        // suffixes.
        for (i in 1..12) {
            list_month.add(CommonDataM("${i}月",i.toString()))
        }

        for (i in 1..4) {
            list_week.add(CommonDataM("第${i}周",i.toString()))
        }
        // When called from onCreate the pickers are still null, so these calls do nothing there;
        // each initX method passes its list to the picker once the picker is built.
        pickYearDialog?.setPicker(list_year)
        pickMonthDialog?.setPicker(list_month)
        pickWeekDialog?.setPicker(list_week)

        getStationList(isload)
    }


    /**
     * isLoad decides whether the loading indicator is shown and hidden around the request. A
     * failure is only logged, which leaves list_ads empty.
     */
    private fun getStationList(isLoad:Boolean) {
        if (isLoad)
            show_Loading()
        RetrofitManager.getApiService().API_StationList()
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<StationListM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc",strmsg)
                    if (isLoad)
                        hide_Loading()
                }

                override fun onNext(t: HttpResult<StationListM>) {
                    if (isLoad)
                        hide_Loading()
                    // When pageNum is 1 the old stations are replaced; otherwise the new ones are
                    // appended. If the station picker already exists, setPicker gives it the new
                    // contents.
                    if (pageNum == 1) list_ads.clear()
                    list_ads.addAll(t.data.lists)
                    pickAdsDialog?.setPicker(list_ads)
                }

            })
    }



    /**
     * options1 is the index into list_year. The custom layout supplies its own title and buttons:
     * OK calls returnData, which passes the current wheel position to the select listener, and
     * then closes the dialog, while Cancel closes it without changing strYear. The list is set
     * after build because the builder is not given the data.
     */
    private fun initYear() {
        pickYearDialog = OptionsPickerBuilder(baseContext_2!!, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            strYear = list_year[options1].id
            findViewById<TextView>(R.id.tv_year_ar).text = list_year[options1].name
        })
            .setLayoutRes(R.layout.dialog_report_option, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                tvTitle.text = "选择年份"
                val tvCancle = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvOK = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancle.setOnClickListener { pickYearDialog?.dismiss() }
                tvOK.setOnClickListener {
                    //点击确定是刷新

                    pickYearDialog?.returnData() //手动调用更新listview数据？？？
                    pickYearDialog?.dismiss() }
            }).setItemVisibleCount(9)
            .build()
        pickYearDialog?.setPicker(list_year)
    }


    /**
     * Same pattern as initYear, writing strMonth and the month TextView from list_month.
     */
    private fun initMonth() {
        pickMonthDialog = OptionsPickerBuilder(baseContext_2!!, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            strMonth = list_month[options1].id
            findViewById<TextView>(R.id.tv_month_ar).text = list_month[options1].name
        })
            .setLayoutRes(R.layout.dialog_report_option, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                tvTitle.text = "选择月份"
                val tvCancle = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvOK = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancle.setOnClickListener { pickMonthDialog?.dismiss() }
                tvOK.setOnClickListener {
                    //点击确定是刷新

                    pickMonthDialog?.returnData() //手动调用更新listview数据？？？
                    pickMonthDialog?.dismiss() }
            }).setItemVisibleCount(9)
            .build()
        pickMonthDialog?.setPicker(list_month)
    }


    /**
     * Same pattern as initYear, writing strWeek and the week TextView from list_week.
     */
    private fun initWeek() {
        pickWeekDialog = OptionsPickerBuilder(baseContext_2!!, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            strWeek = list_week[options1].id
            findViewById<TextView>(R.id.tv_week_ar).text = list_week[options1].name
        })
            .setLayoutRes(R.layout.dialog_report_option, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                tvTitle.text = "选择周"
                val tvCancle = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvOK = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancle.setOnClickListener { pickWeekDialog?.dismiss() }
                tvOK.setOnClickListener {
                    //点击确定是刷新

                    pickWeekDialog?.returnData() //手动调用更新listview数据？？？
                    pickWeekDialog?.dismiss() }
            }).setItemVisibleCount(9)
            .build()
        pickWeekDialog?.setPicker(list_week)
    }


    /**
     * Same pattern as initYear, but it stores the station's sid in strSID. The list passed here is
     * list_ads as it stands when the station row is first tapped.
     */
    private fun initAds() {
        pickAdsDialog = OptionsPickerBuilder(baseContext_2!!, OnOptionsSelectListener { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            strSID = list_ads[options1].sid
            findViewById<TextView>(R.id.tv_zf_ar).text = list_ads[options1].name
        })
            .setLayoutRes(R.layout.dialog_report_option, CustomListener { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                tvTitle.text = "选择站房"
                val tvCancle = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvOK = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancle.setOnClickListener { pickAdsDialog?.dismiss() }
                tvOK.setOnClickListener {
                    //点击确定是刷新

                    pickAdsDialog?.returnData() //手动调用更新listview数据？？？
                    pickAdsDialog?.dismiss() }
            }).setItemVisibleCount(9)
            .build()
        pickAdsDialog?.setPicker(list_ads)
    }


    companion object {
        /**
         * Starts this screen from the given context with the extras strInfo and Type, which
         * default to an empty string and 0.
         */
        fun EnterThis(context: Context, string: String = "",type: Int = 0) {
            val intent = Intent(context, ApplyReportA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
