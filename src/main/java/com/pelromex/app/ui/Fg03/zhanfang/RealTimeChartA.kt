/*
 * Shows one measured attribute of a station or device as a line chart, in either live mode with
 * polling or history mode from a chosen start time. onCreate reads the intent extras. Then
 * initView sizes the chart and initData fills the time-range options, wires the attribute dialog
 * and starts polling in live mode. Next, getData loads the attribute list, selects the first
 * attribute and triggers getChartData, which fills listLine and calls ChangeLineUI to rebuild the
 * axes, points and viewport. The selection paths write str_Attr, str_Time_limit, timeValue and the
 * two padding fields, which the request and chart code then read.
 */
package com.pelromex.app.ui.Fg03.zhanfang

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.R
import com.pelromex.app.Beans.AttrsBean
import com.pelromex.app.Beans.ChartLineM
import com.pelromex.app.Beans.CommonDataM
import com.pelromex.app.Beans.DeviceAttrsM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.StationAttrsM
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.dialog.ChoseChartTypeDialog
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_real_time_chart.*

import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

class RealTimeChartA : BaseA() {
    /**
     * Start time in epoch seconds, sent as begin_time only in history mode; it is set to now in
     * initData and replaced whenever the date picker commits a past time.
     */
    private var timeValue: Long = 0

    /**
     * Options for the time-range picker; each id is a number of minutes as a string, which becomes
     * str_Time_limit when that option is chosen.
     */
    private var list_times: MutableList<CommonDataM> = ArrayList()
    /**
     * Rebuilt in ChangeLineUI on every response, with one label per listLine index, so x positions
     * are indexes, not timestamps.
     */
    private var axisValuesX: MutableList<AxisValue> = ArrayList() //x轴上的点
    private var axisValuesY: MutableList<AxisValue> = ArrayList() //y轴上的点
    private var pointValues: MutableList<PointValue> = ArrayList() //点值-----用来确定点的坐标
    /**
     * Built on the first click of the start-date row by initTimePicker, then reused.
     */
    var pvTime: TimePickerView? = null
    /**
     * Built on the first click of the time-range row by initTimes, then reused over the same
     * list_times.
     */
    var pick1Dialog: OptionsPickerView<CommonDataM>? = null
    /**
     * Sent as sid for a station or as device_id for a device, depending on strType.
     */
    private var strSid: String = ""
    /**
     * Key of the attribute being plotted; it stays blank until an attribute list loads or the
     * dialog reports a choice, and polling sends nothing while it is blank.
     */
    private var str_Attr: String = ""
    /**
     * Minutes of data to request; initData overwrites it with the first option's id, so this
     * initial value is only used before that runs.
     */
    private var str_Time_limit: String = "15"
    private var strTitle: String = ""
    /**
     * Compared as the string "1"; any other value, including a missing extra, takes the device
     * branches.
     */
    private var strType: String = 1.toString()  //1 站房 2 设备
    /**
     * Only 1 hides the start-date row, offers the short ranges and starts polling; every other
     * value, including EnterThis's default 0, takes the history path.
     */
    private var enterType: Int = 1  //1 实时数据 2 历史数据
    private var listTypes: MutableList<AttrsBean> = ArrayList()
    /**
     * Created on first access, which happens in initData when its callback is assigned.
     */
    private val typeDialog: ChoseChartTypeDialog by lazy {
        ChoseChartTypeDialog(baseContext)
    }
    /**
     * Entries of the last chart response, each with a key used as the x label and a val parsed
     * into the y value.
     */
    private var listLine: MutableList<ChartLineM.ListsBean> = ArrayList()
    /**
     * Fixed padding added above the maximum and below the minimum in ChangeLineUI; both being -1
     * selects the automatic banding instead.
     */
    private var requireTopValue: Float = -1f    //  暂定能耗波动最低 0.01，管网压力最低1
    private var requireBottomValue: Float = -1f


    /**
     * Extras must be read before initView (title and mode label) and initData (which range options
     * and whether to poll), and getData runs last so its callbacks find the views and options
     * ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_time_chart)
        with(getIntent()) {
            if (this != null) {
                // The keys match those written by EnterThis.
                strTitle = getStringExtra("Title")
                strSid = getStringExtra("strInfo")
                strType = getStringExtra("strType")
                enterType = getIntExtra("Type", 1)
            }
        }
        initView()
        initData()
        getData()
    }

    /**
     * Makes the chart a square as wide as the screen and enables horizontal-only zoom and
     * scrolling.
     */
    private fun initView() {
        tv_title_rtc.text = strTitle
        initTitle(if (enterType == 1) "实时曲线图" else "历史曲线图")
        var param: LinearLayout.LayoutParams =
            chart.getLayoutParams() as LinearLayout.LayoutParams
        param.width = RxDeviceTool.getScreenWidth(baseContext)

        // Height equals the width just computed, so the chart stays square on any screen.
        param.height = (param.width)

        chart.layoutParams = param

        //设置缩放
        chart.setZoomEnabled(true);
        //  交互
        chart.setInteractive(true);
        //设置缩放模式
        chart.setZoomType(ZoomType.HORIZONTAL);
        //设置最大缩放
        chart.setMaxZoom(4f);

        // Horizontal zoom up to 4x plus horizontal container scrolling lets the user move beyond
        // the eight-unit window that ChangeLineUI sets as the current viewport.
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        chart.isValueSelectionEnabled = false
    }

    /**
     * Holds the polling subscription; it is only assigned in live mode and is disposed in
     * onDestroy.
     */
    var mDisposable: Disposable? = null
    /**
     * Sets up the mode-specific range options and the default selection, connects the attribute
     * dialog and starts polling for live mode.
     */
    private fun initData() {
        if (enterType == 1) {
            lay_startDate_root.visibility = View.GONE
            list_times.add(CommonDataM("最近15分钟", 15.toString()))
            list_times.add(CommonDataM("最近30分钟", 30.toString()))
            list_times.add(CommonDataM("最近1个小时", 60.toString()))
        } else {
            // Seconds rather than milliseconds, the same unit the date picker writes and
            // getChartData sends as begin_time.
            timeValue = (Date()).time / 1000
            tv_date_rtc.text = getTime(Date())
            lay_startDate_root.visibility = View.VISIBLE
            list_times.add(CommonDataM("2个小时", 120.toString()))
            list_times.add(CommonDataM("4个小时", 240.toString()))
            list_times.add(CommonDataM("8个小时", 480.toString()))
        }
        // The first option is the default: 15 minutes in live mode, 120 in history mode.
        str_Time_limit = list_times[0].id.toString()
        tv_time_rtc.text = list_times[0].name
        // A choice in the dialog stores the attribute key, updates both labels, picks the padding
        // for that attribute name and reloads with the loading indicator.
        typeDialog.callBack = object : OnCommonMoreCallBack {
            override fun onAchieve(attr: String, requireType: String, unit: String, type: Int) {
                typeDialog.dismiss()

                str_Attr = attr
                val unitStr = if (unit.isNotBlank()) "($unit)" else ""
                // The synthetic view references are checked for null before use, as in the
                // attribute-loading callbacks.
                if (tv_name_rtc != null) {
                    tv_name_rtc.text = "当前显示数据：$requireType$unitStr"
                }
                if (tv_type_rtc != null) {
                    tv_type_rtc.text = "$requireType$unitStr"
                }
                // Same name-to-padding mapping as in getDeviceVale and getStationVale, so all
                // three must change together; for example, the third name pads one unit on each
                // side, and unknown names fall back to -1 for automatic banding.
                when (requireType) {
                    "瞬时能耗" -> {
                        requireTopValue = 0.01f
                        requireBottomValue = 0.01f
                    }
                    "累计单位能耗" -> {
                        requireTopValue = 0.01f
                        requireBottomValue = 0.01f
                    }
                    "管网压力" -> {
                        requireTopValue = 1f
                        requireBottomValue = 1f
                    }
                    else -> {
                        requireTopValue = -1f
                        requireBottomValue = -1f
                    }
                }

                getChartData(true)
            }
        }
        // Only live mode polls; history mode reloads only on user choices.
        if (enterType == 1) mDisposable = initPolling()
    }

    /**
     * Emits first after 10 seconds and then every 10 seconds, and each tick refreshes the chart
     * without the loading indicator so the screen does not flash on every poll.
     */
    fun initPolling(): Disposable {
        return Flowable.interval(10, 10, TimeUnit.SECONDS)
            .doOnNext(object : Consumer<Long?> {
                @Throws(Exception::class)
                override fun accept(aLong: Long?) {
                    // Checked again on every tick, so the ticks send nothing if the mode is not
                    // live.
                    if (enterType == 1) {
                        if (str_Attr.isNotBlank()) {
                            getChartData(false)
                        }
                    }
                }
            })
            .subscribe()

    }

    /**
     * Each row opens its picker or dialog, building it lazily on first use; later clicks reuse the
     * same instance and its earlier selection.
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_time_rtc -> {
                if (pick1Dialog == null) {
                    initTimes()
                }
                pick1Dialog?.show()
            }

            R.id.lay_type_rtc -> {
                // A count of zero means the dialog has no items yet, so it is filled from
                // listTypes; if the attribute list was still empty at that moment, the count stays
                // zero and the fill is retried on the next click.
                if (typeDialog!!.getListInfo() <= 0) {
                    typeDialog!!.refreshData(listTypes)
                }

                typeDialog!!.show()
            }

            R.id.lay_startDate_rtc -> {
                if (pvTime == null) {
                    initTimePicker()
                }
                pvTime?.show()
            }
        }
    }

    /**
     * Builds a single-column picker over list_times with a custom layout; a confirmed choice
     * updates the range and reloads the chart with the loading indicator.
     */
    private fun initTimes() {
        pick1Dialog = OptionsPickerBuilder(
            baseContext,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // options1 indexes list_times directly because only one column is set.
                    str_Time_limit = list_times[options1].id.toString()
                    tv_time_rtc.text = list_times[options1].name
                    getChartData(true)

                }
            })
            .setLayoutRes(R.layout.dialog_report_option,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                        tvTitle.text = "时间段选择"

                        val tvCancle = v
                            .findViewById<View>(R.id.tv_cancle_dt) as TextView
                        val tvSubmit = v
                            .findViewById<View>(R.id.tv_ok_dt) as TextView
                        tvCancle.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                pick1Dialog?.dismiss()
                            }
                        })

                        tvSubmit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData delivers the current wheel position to
                                // onOptionsSelect before the dialog closes.
                                pick1Dialog?.returnData()
                                pick1Dialog?.dismiss()
                            }
                        })
                    }
                })
            .setItemVisibleCount(9)
            .build<CommonDataM>()
        // The picker shows the name of each CommonDataM, and the selected index maps back to the
        // same list.
        pick1Dialog?.setPicker(list_times as List<CommonDataM>)
    }

    /**
     * Offers dates from January 1 of the current year up to the current minute, preselected at
     * now.
     */
    private fun initTimePicker() {
        //时间选择器 ，自定义布局
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 with day 1 is the first day of the year.
        startDate.set(startDate.get(Calendar.YEAR), 0, 1)
        val endDate = Calendar.getInstance()
        // Seconds are not set here, so the end of the range keeps the current seconds from
        // getInstance.
        endDate.set(
            endDate.get(Calendar.YEAR),
            endDate.get(Calendar.MONTH),
            endDate.get(Calendar.DATE),
            endDate.get(Calendar.HOUR_OF_DAY),
            endDate.get(Calendar.MINUTE)
        )

        pvTime = TimePickerBuilder(
            baseContext,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date != null) {
                        // A selected time after now is refused with a toast and nothing else
                        // changes.
                        if (date!!.time > Date().time) {
                            showToast(this@RealTimeChartA, "不能当前时间之后的日期！")
                            return
                        }
                        val strTime: String = getTime(date)
                        // Stored in seconds to match begin_time.
                        timeValue = (date).time / 1000
                        tv_date_rtc.text = strTime
                        LgU.d("TimePickerBuilder " + timeValue.toString())
                        getChartData(true)
                    }

                }
            })
            .isDialog(false) //默认设置false ，内部实现将DecorView 作为它的父控件。
            .isCyclic(false)
            .setDate(endDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.dialog_timeselect,
                object : CustomListener {
                    override fun customLayout(v: View) {
                        // The view with id tv_cancle_dt only dismisses, while the view with id
                        // tv_ok_dt commits the wheels through returnData before dismissing.
                        val tvSubmit =
                            v.findViewById<TextView>(R.id.tv_cancle_dt)
                        val ivCancel =
                            v.findViewById<TextView>(R.id.tv_ok_dt)
                        tvSubmit.setOnClickListener {
                            if (pvTime != null) {
                                pvTime!!.dismiss()
                            }
                        }
                        ivCancel.setOnClickListener {
                            if (pvTime != null) {
                                pvTime!!.returnData()
                            }
                            if (pvTime != null) {
                                pvTime!!.dismiss()
                            }
                        }
                    }
                })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setOutSideCancelable(false)
            .setLabel(
                "年",
                "月",
                "日",
                "",
                "",
                ""
            )
            .setDividerColor(Color.parseColor("#ECECEC"))
            .build()
    }

    /**
     * Formats to minute precision with a 24-hour clock, matching the picker's resolution.
     */
    fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    /**
     * Picks the station or device attribute request by strType; both end by triggering the first
     * chart load.
     */
    private fun getData(isload: Boolean = true) {
        if (strType == 1.toString()) {
            getStationVale()
        } else {
            getDeviceVale()
        }
    }

    /**
     * Builds the request from the current attribute, range and, in history mode, start time.
     * isload is true for user actions and false for polling, and the same flag gates both showing
     * and hiding the loading indicator, so the two calls stay paired.
     */
    private fun getChartData(isload: Boolean) {
        if (isload) {
            show_Loading()
        }
        // Both branches differ only in the endpoint and the id key, sid or device_id.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["attr"] = str_Attr
        map["time_limit"] = str_Time_limit
        if (enterType != 1) {
            map["begin_time"] = timeValue.toString()
        }
        if (strType == 1.toString()) {
            map["sid"] = strSid
            RetrofitManager.getApiService().API_StationLine(map)
                .compose<HttpResult<ChartLineM>>(RxManage.rxSchedulerObservableHelper())
                .subscribeWith<BaseResourceObserver<HttpResult<ChartLineM>>>(object :
                    BaseResourceObserver<HttpResult<ChartLineM>>() {

                    override fun onMyError(e: Throwable, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        if (isload) {
                            hide_Loading()
                        }
                        showToast(this@RealTimeChartA, strmsg)
                    }

                    override fun onNext(value: HttpResult<ChartLineM>) {
                        if (isload) {
                            hide_Loading()
                        }
                        // Clearing first means listLine holds only the latest response, never a
                        // merge with an earlier one.
                        listLine.clear()
                        listLine.addAll(value.data.lists)
                        ChangeLineUI()
                    }
                })
        } else {
            map["device_id"] = strSid
            RetrofitManager.getApiService().API_DeviceLine(map)
                .compose<HttpResult<ChartLineM>>(RxManage.rxSchedulerObservableHelper())
                .subscribeWith<BaseResourceObserver<HttpResult<ChartLineM>>>(object :
                    BaseResourceObserver<HttpResult<ChartLineM>>() {

                    override fun onMyError(e: Throwable, strmsg: String) {
                        TLog.d("--lfc", strmsg)
                        if (isload) {
                            hide_Loading()
                        }
                        showToast(this@RealTimeChartA, strmsg)
                    }

                    override fun onNext(value: HttpResult<ChartLineM>) {
                        if (isload) {
                            hide_Loading()
                        }
                        listLine.clear()
                        listLine.addAll(value.data.lists)
                        ChangeLineUI()
                    }
                })
        }
    }

    /**
     * Loads the device's attributes, marks the first as selected, shows its name with an optional
     * unit, sets its padding and makes it the plotted attribute.
     */
    private fun getDeviceVale() {
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["device_id"] = strSid
        RetrofitManager.getApiService().API_DeviceAttrs(map)
            .compose<HttpResult<DeviceAttrsM>>(RxManage.rxSchedulerObservableHelper())
            .subscribeWith<BaseResourceObserver<HttpResult<DeviceAttrsM>>>(object :
                BaseResourceObserver<HttpResult<DeviceAttrsM>>() {
                override fun onNext(value: HttpResult<DeviceAttrsM>) {
                    hide_Loading()
                    listTypes.clear()
                    listTypes.addAll(value.data.attrs)
                    // With an empty list, str_Attr keeps its previous value, blank at first, and
                    // the chart request below is still sent.
                    if (listTypes.size > 0) {
                        listTypes.get(0).select = true
                        val unit =
                            if (listTypes.get(0).unit.isNotBlank()) "(" + listTypes.get(0).unit + ")" else ""
                        if (tv_type_rtc != null) {
                            tv_type_rtc.text = listTypes.get(0).name + unit
                        }
                        when (listTypes.get(0).name) {
                            "瞬时能耗" -> {
                                requireTopValue = 0.01f
                                requireBottomValue = 0.01f
                            }
                            "累计单位能耗" -> {
                                requireTopValue = 0.01f
                                requireBottomValue = 0.01f
                            }
                            "管网压力" -> {
                                requireTopValue = 1f
                                requireBottomValue = 1f
                            }
                            else -> {
                                requireTopValue = -1f
                                requireBottomValue = -1f
                            }
                        }
                        if (tv_name_rtc != null) {
                            tv_name_rtc.text = "当前显示数据：" + listTypes.get(0).name + unit
                        }
                        str_Attr = listTypes.get(0).attr
                    }
                    // Only the first load fetches chart data here; once listLine has entries,
                    // reloading attributes does not refetch, and ChangeLineUI never leaves it at
                    // exactly one entry.
                    if (listLine.size == 0) {
                        getChartData(true)
                    }
                }

                override fun onMyError(e: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    showToast(this@RealTimeChartA, strmsg)
                }
            })
    }

    /**
     * Same steps as getDeviceVale, but it requests station attributes keyed by sid.
     */
    private fun getStationVale() {
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["sid"] = strSid
        RetrofitManager.getApiService().API_StationAttrs(map)
            .compose<HttpResult<StationAttrsM>>(RxManage.rxSchedulerObservableHelper())
            .subscribeWith<BaseResourceObserver<HttpResult<StationAttrsM>>>(object :
                BaseResourceObserver<HttpResult<StationAttrsM>>() {
                override fun onNext(value: HttpResult<StationAttrsM>) {
                    hide_Loading()
                    listTypes.clear()
                    listTypes.addAll(value.data.attrs)
                    if (listTypes.size > 0) {
                        listTypes.get(0).select = true
                        val unit =
                            if (listTypes.get(0).unit.isNotBlank()) "(" + listTypes.get(0).unit + ")" else ""
                        if (tv_type_rtc != null) {
                            tv_type_rtc.text = listTypes.get(0).name + unit
                        }
                        when (listTypes.get(0).name) {
                            "瞬时能耗" -> {
                                requireTopValue = 0.01f
                                requireBottomValue = 0.01f
                            }
                            "累计单位能耗" -> {
                                requireTopValue = 0.01f
                                requireBottomValue = 0.01f
                            }
                            "管网压力" -> {
                                requireTopValue = 1f
                                requireBottomValue = 1f
                            }
                            else -> {
                                requireTopValue = -1f
                                requireBottomValue = -1f
                            }
                        }
                        if (tv_name_rtc != null) {
                            tv_name_rtc.text = "当前显示数据：" + listTypes.get(0).name + unit
                        }
                        str_Attr = listTypes.get(0).attr
                    }
                    if (listLine.size == 0) {
                        getChartData(true)
                    }
                }

                override fun onMyError(e: Throwable, strmsg: String) {
                    TLog.d("--lfc", strmsg)
                    hide_Loading()
                    showToast(this@RealTimeChartA, strmsg)
                }
            })
    }

    /**
     * Turns listLine into points at x = 0..n-1 labelled by key, finds the minimum and maximum,
     * styles the axes and line, then sets the y range from the data spread or the fixed padding.
     */
    private fun ChangeLineUI() {
        axisValuesX.clear()
        pointValues.clear()
        // listLine itself is changed: one entry becomes [("",""), entry], giving two points at x 0
        // and 1, and the empty placeholder fails to parse and is plotted at 0f.
        if (listLine.isNotEmpty() && listLine.size == 1) { //线条不够时，前面自动补一个空值
            listLine.add(0, ChartLineM.ListsBean("", ""))
        }
        for ((index, item) in listLine.withIndex()) {
            // A val of "--" is plotted at 3.1415f rather than skipped, and anything that fails to
            // parse is plotted at 0f.
            var values: Float = 3.1415f
            try {
                values = if (item.`val`.toString() == "--")
                    3.1415f
                else
                    item.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                values = 0f
            }
            pointValues.add(PointValue(index.toFloat(), values))
            val aa = AxisValue(index.toFloat()).setLabel(item.key)
            axisValuesX.add(aa)
        }
        // The same parsing is repeated, so the minimum and maximum include the 3.1415f and 0f
        // substitutes as well as the placeholder.
        var allValues: List<Float> = listLine.map {
            try {
                if (it.`val`.toString() == "--")
                    3.1415f
                else
                    it.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }
        // An empty listLine gives 0f for both ends.
        val minOrNull = allValues.minOrNull() ?: 0f
        var allValues2: List<Float> = listLine.map {
            try {
                if (it.`val`.toString() == "--")
                    3.1415f
                else
                    it.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                0f
            }
        }
        val maxOrNull = allValues2.maxOrNull() ?: 0f

        val axisY = Axis()
        val axisX = Axis()
        axisX.setValues(axisValuesX)
        axisX.setLineColor(Color.BLACK)
        axisY.setLineColor(ContextCompat.getColor(baseContext, R.color.text9))
        axisX.setTextColor(ContextCompat.getColor(baseContext, R.color.text6))
        axisY.setTextColor(ContextCompat.getColor(baseContext, R.color.text6))
        axisX.setTextSize(12)
        axisX.setTypeface(Typeface.DEFAULT)
        axisX.setHasTiltedLabels(false) //字体是否倾斜，为false是水平字体
        axisX.setHasLines(false) //网格线
        axisY.setHasLines(true)

        axisX.setHasSeparationLine(false) //隔断线
        axisX.setInside(false) //(x轴)文字在网格内部
        // Label width comes from the maximum's string form: 1234.5f is "1234.5", which is six
        // characters, so five are allowed at text size 10; 12.5f is "12.5", which is four
        // characters, so five are allowed at size 12.
        if (maxOrNull > 999) {
            axisY.setTextSize(10)
            axisY.setTypeface(Typeface.DEFAULT)
            axisY.setMaxLabelChars(maxOrNull.toString().length - 1)
        } else {
            axisY.setTextSize(12)
            axisY.setTypeface(Typeface.DEFAULT)
            axisY.setMaxLabelChars(maxOrNull.toString().length + 1)
        }

        //线
        val line: Line = Line(pointValues)
            .setColor(ContextCompat.getColor(baseContext, R.color.main))
            .setCubic(true)
            .setHasLabels(true)
            .setHasLabelsOnlyForSelected(true)
            .setHasPoints(true)
        line.strokeWidth = 2
        line.pointRadius = 4
        val lines: MutableList<Line> = ArrayList<Line>()
        lines.add(line)


        //设置行为属性
        val data: LineChartData = LineChartData()
        data.axisYLeft = axisY
        data.axisXBottom = axisX
        data
            .baseValue = 10f // 设置基线。基线是柱状图柱子或者折线图折线的出发线。柱状图基线以上的为实，以下的为空心，默认基线为0。

        data.isValueLabelBackgroundAuto = true
        data
            .setValueLabelBackgroundColor(R.color.main) //设置图表上的点获取焦点显示的label的背景颜色

        data.isValueLabelBackgroundEnabled = false //是否将label画成一个圆角矩形

        data
            .setValueLabelsTextColor(Color.BLACK) //设置图表上的点获取焦点显示的label文字的颜色
        data
            .setValueLabelTextSize(12) //设置图表上的点获取焦点显示的label文字大小
        data
            .setValueLabelTypeface(Typeface.MONOSPACE) //设置图表上的点获取焦点显示的label文字字体样式
        data
            .lines = lines
        //-----初始化折线视图

        chart.setLineChartData(data)

        // 按数据波动幅度为Y轴上下留白
        val viewport = Viewport(chart.getMaximumViewport())
        // The spread between the largest and smallest plotted values chooses the padding band.
        val v = Math.abs(maxOrNull - minOrNull)
        val a: Float
        val b: Float
        // Both -1 means automatic: larger spreads get larger fixed margins; for example, max 120
        // and min 30 give a spread of 90, which falls in the 50 to 100 band, so top is 145 and
        // bottom is 5.
        if (requireTopValue == (-1f) && requireBottomValue == (-1f)) {
            if (v > 500) {
                a = maxOrNull + 100
                b = minOrNull - 100
            } else if (v <= 500 && v > 100) {
                a = maxOrNull + 50
                b = minOrNull - 50
            } else if (v <= 100 && v > 50) {
                a = maxOrNull + 25
                b = minOrNull - 25
            } else if (v <= 50 && v > 25) {
                a = maxOrNull + 10
                b = minOrNull - 10
            } else if (v <= 25 && v > 10) {
                a = maxOrNull + 5
                b = minOrNull - 5
            } else if (v <= 10 && v > 5) {
                a = maxOrNull + 2
                b = minOrNull - 2
            } else if (v <= 5 && v > 1) {
                a = maxOrNull + 1
                b = minOrNull - 1
            } else {
                // A spread of at most 1 can come from a flat line at zero, where proportional
                // padding would add nothing. A blank val counts as zero, "--" counts as non-zero,
                // and entries that fail to parse are skipped.
                var isAllZero: Boolean = true
                for (bean in listLine) {
                    try {
                        val s = if (bean.`val`.toString().isBlank()) "0.0" else bean.`val`.toString()
                        if (s == "--" || s.toDouble() != 0.0) {
                            isAllZero = false
                            break
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        continue
                    }
                }
                // All zero gives the range -5 to 5, so the line sits in the middle instead of on
                // an edge.
                if (isAllZero) {
                    a = maxOrNull + 5
                    b = minOrNull - 5
                } else {
                    // For example, max 2.0 and min 1.5 give top 3.0 and bottom 0.75. Half of each
                    // end's magnitude is used, so negative values also widen the range.
                    a = maxOrNull + Math.abs(maxOrNull) / 2
                    b = minOrNull - Math.abs(minOrNull) / 2
                }
            }
        } else {
            // Fixed padding: with the value 1 and data from 2.8 to 3.2, the top is 4.2 and the
            // bottom is 1.8.
            a = maxOrNull + requireTopValue
            b = minOrNull - requireBottomValue
        }
        viewport.bottom = b
        viewport.top = a
        LgU.d("top: $a bottom: ${viewport.bottom}")
        // The padded range becomes the limit for zooming and scrolling before the visible window
        // is narrowed.
        chart.setMaximumViewport(viewport)
        // The visible window covers x 0 to 8, the first nine points; later points are reached by
        // horizontal scrolling.
        viewport.left = 0f
        viewport.right = 8f
        chart.currentViewport = viewport
    }

    /**
     * Stops the polling so no refresh requests are sent after the screen is gone.
     */
    override protected fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    companion object {
        /**
         * Starts this screen with the extras onCreate reads. type defaults to 0, which selects
         * history mode, so live callers must pass 1; strType "1" selects a station and anything
         * else a device.
         */
        fun EnterThis(
            context: Context,
            string: String = "",
            strType: String = 1.toString(),
            strTitle: String = "",
            type: Int = 0
        ) {
            val intent = Intent(context, RealTimeChartA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("strType", strType)
            intent.putExtra("Type", type)
            intent.putExtra("Title", strTitle)
            context.startActivity(intent)
        }
    }
}
