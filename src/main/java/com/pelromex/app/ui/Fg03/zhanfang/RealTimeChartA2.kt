/*
 * Shows a line chart of one measured attribute of a station or a device, fetched from the server,
 * in a real-time mode that refreshes every ten seconds or in a history mode that starts from a
 * chosen date. onCreate reads the launch extras, initView sizes and configures the chart, initData
 * fills the time-range options and wires the attribute dialog and the poller, and getData loads
 * the attribute list. That load puts the first attribute into str_Attr and requests the series.
 * Each series reply replaces listLine and is drawn by ChangeLineUI. The pickers and the dialog
 * change str_Time_limit, timeValue or str_Attr and then request the series again.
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

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs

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

/**
 * interval 实时（轮询）
 * 历史
 */

class RealTimeChartA2 : BaseA() {

    var pvTime: TimePickerView? = null
    var pick1Dialog: OptionsPickerView<CommonDataM>? = null
    /**
     * Begin time in Unix seconds, sent only in history mode; it stays 0 in real-time mode and is
     * set to the open time in initData, then to each accepted picker date.
     */
    private var timeValue: Long = 0

    /**
     * Range options for the current mode; each id is a length in minutes and becomes
     * str_Time_limit.
     */
    private var list_times: MutableList<CommonDataM> = ArrayList()
    /**
     * Rebuilt on every ChangeLineUI call, one entry per series index, labelled with that entry's
     * key.
     */
    private var axisValuesX: MutableList<AxisValue> = ArrayList()
    private var axisValuesY: MutableList<AxisValue> = ArrayList()
    /**
     * Chart points, x being the list index and y the parsed value; also rebuilt on each
     * ChangeLineUI call.
     */
    private var pointValues: MutableList<PointValue> = ArrayList()//seris
    /**
     * Only assigned in real-time mode, so in history mode onDestroy finds it null.
     */
    var mDisposable: Disposable? = null
    private var strSid = ""
    /**
     * Attribute key sent as "attr"; it stays empty until an attribute list arrives with at least
     * one entry, and the poller does nothing while it is blank.
     */
    private var str_Attr = ""
    /**
     * Overwritten in initData by the first option's id, so the initial value only matters before
     * that call.
     */
    private var str_Time_limit = "15"//时间范围（分钟）
    //单站装 strType=1
    private var strTitle = ""
    /**
     * Compared against "1" in getData and getChartData to choose the station APIs with "sid",
     * otherwise the device APIs with "device_id".
     */
    private var strType = "1"//1站房2设备
    private var enterType = 1 //1实时轮询 2 历史曲线

    /**
     * Attribute choices from the server; the first one is marked selected and becomes the default
     * series.
     */
    private var listTypes: MutableList<AttrsBean> = ArrayList()
    //弹框
    private val typeDialog: ChoseChartTypeDialog by lazy {
        ChoseChartTypeDialog(baseContext)
    }
    /**
     * Latest series from the server; ChangeLineUI may insert an extra leading entry into it.
     */
    private var listLine: MutableList<ChartLineM.ListsBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_time_chart)
        val intent = intent
        if (intent != null) {
            strTitle = intent.getStringExtra("Title")
            strSid = intent.getStringExtra("strInfo")
            strType = intent.getStringExtra("strType")
            // A missing extra means 1 (real-time). Any other value takes the history branch in
            // initData and adds begin_time to chart requests.
            enterType = intent.getIntExtra("Type", 1)
        }

        // Order matters: initData needs enterType from the extras and fills list_times, and
        // getData starts the attribute request whose reply triggers the first chart request.
        initView()
        initData()
        getData()

    }

    private fun initView() {
        tv_title_rtc.text = strTitle
        initTitle(if (enterType == 1) "实时曲线图" else "历史曲线图")
        //初始化LineChartView
        //高度根据宽度动态调整
        val ll = chart.getLayoutParams() as LinearLayout.LayoutParams
        ll.width = RxDeviceTool.getScreenWidth(baseContext)
        ll.height = ll.width
        chart.setLayoutParams(ll)

        //更改一大堆属性配置
        chart.isZoomEnabled = true
        // Touch is off, so the zoom and scroll settings below have no effect on touch while this
        // stays false.
        chart.isInteractive = false//是否可以触摸
        chart.zoomType = ZoomType.HORIZONTAL
        chart.maxZoom = 4.toFloat()
        chart.setContainerScrollEnabled(
            true,
            ContainerScrollType.HORIZONTAL // or VERTICAL
        )
        chart.isValueSelectionEnabled = false//图标上是否显示数据
    }

    //初始化数据
    private fun initData() {


        //实时/历史  列表数据
        if (enterType == 1) {
            // Real-time mode hides the start-date row, and its options are 15, 30 and 60 minutes.
            lay_startDate_root.visibility = View.GONE
            list_times.add(CommonDataM("最近15分钟", "15"))
            list_times.add(CommonDataM("最近30分钟", "30"))
            list_times.add(CommonDataM("最近1个小时", "60"))
        } else {
            // History mode defaults the start to the moment the screen opens, in seconds, with
            // 120, 240 and 480 minute options.
            timeValue = Date().time / 1000
            tv_date_rtc.text = getTime(Date())
            lay_startDate_root.visibility = View.VISIBLE
            list_times.add(CommonDataM("2个小时", "120"))
            list_times.add(CommonDataM("4个小时", "240"))
            list_times.add(CommonDataM("8个小时", "480"))
        }
        // The first option is the default range in both modes, so a change to the option order
        // changes the default.
        str_Time_limit = list_times.get(0).id
        //默认0
        tv_time_rtc.text = list_times.get(0).name


        typeDialog?.callBack = object : OnCommonMoreCallBack {
            override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, type: Int) {
                typeDialog?.dismiss()
                // The first value becomes the attribute key for requests; the second is the shown
                // name, and the third, if not blank, is wrapped in parentheses as a unit, e.g.
                // "Temp" and "℃" give "Temp(℃)".
                str_Attr = strValue1
                var strUnit = ""
                if (!strValue3.isNullOrBlank()) strUnit = "(" + strValue3 + ")"

                tv_name_rtc?.text = "当前显示数据：" + strValue2 + strUnit
                tv_type_rtc?.text = strValue2 + strUnit
                //检测--保存 展示
                getChartData(true)
            }
        }

        /**
         * 仅实时模式下轮询
         */
        if (enterType == 1) mDisposable = initPolling()

    }

    fun initPolling(): Disposable {
        // First tick comes 10 seconds after subscribing and then every 10 seconds; the
        // subscription lasts until onDestroy disposes it.
        return Flowable.interval(
            10,
            10, TimeUnit.SECONDS
        )
            .doOnNext {
                // Polling reloads the series without the loading overlay and skips any tick before
                // an attribute has been chosen.
                if (enterType == 1 && !str_Attr.isNullOrBlank()) //只有实时情况下触发
                    getChartData(false)

            }
            .subscribe()
    }


    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            R.id.lay_time_rtc -> {
                // The range picker is built lazily on the first tap and reused afterwards.
                if (pick1Dialog == null) initTimes()
                pick1Dialog?.show()
            }
            R.id.lay_type_rtc -> {
                // The attribute list is pushed into the dialog only while the dialog reports no
                // entries, so the list is loaded once and is not pushed again on later taps.
                if (typeDialog?.getListInfo()!! <= 0) typeDialog?.refreshData(listTypes)
                typeDialog?.show()
            }
            R.id.lay_startDate_root -> {
                // The date picker is also built lazily on first tap.
                if (pvTime == null) initTimePicker()
                pvTime?.show()
            }
        }
    }

    private fun initTimes() {
        //条件选择器
        pick1Dialog = OptionsPickerBuilder(baseContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes list_times directly, since the picker is given that list in
                // setPicker below.
                str_Time_limit = list_times.get(options1).id
                tv_time_rtc.text = list_times.get(options1).name
                getChartData(true)
            }
        })
            .setLayoutRes(
                R.layout.dialog_report_option
            ) { v ->
                val tvTitle = v.findViewById<TextView>(R.id.tv_title_dt)
                tvTitle.text = "时间段选择"
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvSubmit = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancel.setOnClickListener {
                    pick1Dialog?.dismiss()
                }
                tvSubmit.setOnClickListener {
                    // returnData delivers the current wheel position to onOptionsSelect above,
                    // which updates the range and reloads.
                    pick1Dialog?.returnData()
                    pick1Dialog?.dismiss()
                }
            }
            .setItemVisibleCount(9)
            .build()

        pick1Dialog?.setPicker(list_times)
    }

    //初始化时间选择器
    private fun initTimePicker() {
        //时间选择
        //弹窗选择器
        //开始时间
        val startDate = Calendar.getInstance()
        // Selectable dates run from January 1 of the current year up to the current minute, set
        // just below.
        startDate.set(startDate.get(Calendar.YEAR), 0, 1)
        val selectedDate = Calendar.getInstance()
        selectedDate.set(
            selectedDate.get(Calendar.YEAR),
            selectedDate.get(Calendar.MONTH),
            selectedDate.get(Calendar.DATE),
            selectedDate.get(Calendar.HOUR_OF_DAY),
            selectedDate.get(Calendar.MINUTE)
        )
        pvTime = TimePickerBuilder(baseContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                // A date later than now is rejected with a toast, and timeValue and the chart stay
                // unchanged.
                if (date.time > Date().time) {
                    showToast("不能当前时间之后的日期！")
                    return
                }
                val time = getTime(date)
                // Milliseconds are divided by 1000 because begin_time is sent in Unix seconds.
                timeValue = date.time / 1000
                tv_date_rtc.text = time
                LgU.d("TimePickerBuilder ${timeValue}")
                getChartData(true)

            }
        })
            .isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
            .isCyclic(false)//是否循环滚动
            .setDate(selectedDate)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, selectedDate)//起始终止年月日设定
            .setLayoutRes(
                R.layout.dialog_timeselect
            ) { v ->
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancle_dt)
                val tvSubmit = v.findViewById<TextView>(R.id.tv_ok_dt)
                tvCancel.setOnClickListener {
                    pvTime?.dismiss()
                }
                tvSubmit.setOnClickListener {
                    pvTime?.returnData()
                    pvTime?.dismiss()
                }
            }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("年", "月", "日", "", "", "")
            .setDividerColor(Color.parseColor("#ECECEC"))
            .build()
    }

    fun getTime(date: Date): String { //可根据需要自行截取数据显示
        // Minute-precision label, for example "2024-03-05 14:30"; used for the start-date field in
        // history mode.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    //检测---保存
    private fun getData(isload: Boolean = true) {
        //检测--保存 展示
        if (strType == 1.toString()) {
            // Station and device screens differ only in the attributes API and the id parameter
            // name.
            getStationVale()
        } else {
            getDeviceVale()
        }
    }

    //单点信息展示---曲线数据
    private fun getChartData(isload: Boolean) {
        // Loading overlay only for user-driven reloads; polling passes false so the overlay is not
        // shown every 10 seconds.
        if (isload) show_Loading()
        // Request parameters: attr, time_limit, begin_time only when enterType is not 1, then the
        // id under a key chosen by strType.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["attr"] = str_Attr
        map["time_limit"] = str_Time_limit
        // begin_time is sent whenever enterType is not 1, as Unix seconds taken from the chosen date
        // or from screen open.
        if (enterType != 1) map["begin_time"] = timeValue.toString()

        //1站房2装置
        if (strType == 1.toString()) {
            map["sid"] = strSid
            RetrofitManager.getApiService().API_StationLine(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<ChartLineM>>() {
                    override fun onNext(t: HttpResult<ChartLineM>) {
                        if (isload) hide_Loading()
                        // A successful reply replaces the whole series, not appends to it, before
                        // redrawing.
                        listLine.clear()
                        listLine.addAll(t.data!!.lists)
                        //曲线数据整理
                        ChangeLineUI()
                    }

                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        TLog.d("--lfc", strmsg.toString())
                        if (isload) hide_Loading()
                        showToast(strmsg)
                    }
                })
        } else {
            map["device_id"] = strSid
            RetrofitManager.getApiService().API_DeviceLine(map)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<ChartLineM>>() {
                    override fun onNext(t: HttpResult<ChartLineM>) {
                        if (isload) hide_Loading()
                        listLine.clear()
                        listLine.addAll(t.data!!.lists)
                        //曲线数据整理
                        ChangeLineUI()
                    }

                    override fun onMyError(throwable: Throwable?, strmsg: String) {
                        TLog.d("--lfc", strmsg.toString())
                        if (isload) hide_Loading()
                        showToast(strmsg)
                    }
                })
        }
    }

    //单点信息展示（默认选项）
    private fun getDeviceVale() {
        // Loads the device's attribute list; the station version below has the same steps with
        // "sid".
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["device_id"] = strSid
        RetrofitManager.getApiService().API_DeviceAttrs(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<DeviceAttrsM>>() {
                override fun onNext(t: HttpResult<DeviceAttrsM>) {
                    hide_Loading()
                    //单点信息展示
                    listTypes.clear()
                    // The reply replaces the whole attribute list and the first entry becomes the
                    // default; with an empty list, str_Attr and the labels keep their previous
                    // values.
                    listTypes.addAll(t.data!!.attrs)
                    //类型
                    if (listTypes.size > 0) {
                        listTypes.get(0).isSelect = true
                        var strUnit: String = ""
                        if (!listTypes.get(0).unit.isNullOrBlank()) strUnit =
                            "(" + listTypes.get(0).unit + ")"
                        tv_type_rtc?.text = listTypes.get(0).name + strUnit
                        tv_name_rtc?.text =
                            "当前显示数据：" + listTypes.get(0).name + strUnit
                        str_Attr = listTypes.get(0).attr
                    }
                    //曲线
                    if (listLine.size == 0)
                        // The chart is requested here only while no series has been loaded yet, so
                        // a later reload of attributes does not reload the chart.
                        getChartData(true)
                }

                override fun onMyError(throwable: Throwable?, strmsg: String) {
                    TLog.d("--lfc", strmsg.toString())
                    hide_Loading()
                    showToast(strmsg)
                }
            })
    }

    //单点信息展示（默认选项）
    private fun getStationVale() {
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["sid"] = strSid
        RetrofitManager.getApiService().API_StationAttrs(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<StationAttrsM>>() {
                override fun onNext(t: HttpResult<StationAttrsM>) {
                    hide_Loading()
                    //单点信息展示---曲线
                    listTypes.clear()
                    listTypes.addAll(t.data!!.attrs)
                    //类型
                    if (listTypes.size > 0) {
                        listTypes.get(0).isSelect = true
                        var strUnit: String = ""
                        if (!listTypes.get(0).unit.isNullOrBlank()) strUnit =
                            "(" + listTypes.get(0).unit + ")"
                        tv_type_rtc?.text = listTypes.get(0).name + strUnit
                        tv_name_rtc?.text =
                            "当前显示数据：" + listTypes.get(0).name + strUnit
                        str_Attr = listTypes.get(0).attr
                    }
                    //曲线
                    if (listLine.size == 0)
                        getChartData(true)
                }

                override fun onMyError(throwable: Throwable?, strmsg: String) {
                    TLog.d("--lfc", strmsg.toString())
                    hide_Loading()
                    showToast(strmsg)
                }
            })
    }

    /**
     *就是我们定义的给x轴上的点添加名字（数据），y轴的点同理，这里有个需要注意的地方
     * 就是点是否带值（带值就显示标签），我们应该把y轴上的点的集合取最大值和最小值，
     * 然后给图标上下设定间距（和进度条一样），否则图表会充满控件。
     */
    private fun ChangeLineUI() {
        axisValuesX.clear()
        // Both collections are cleared before rebuilding, so the chart shows only the current
        // listLine.
        pointValues.clear()

        if (listLine.isNotEmpty()) {
            if (listLine.size == 1) {
                // A single point gets a blank entry inserted in front so the line has two points;
                // the blank value fails to parse and is plotted as 0 at index 0, moving the real
                // point to index 1.
                listLine.add(0, (ChartLineM.ListsBean("", "")))
            }
        }
        listLine.forEachIndexed { index, it ->
            var decimal: Float
            try {
                // Any value that fails to parse as a number is plotted as 0 instead of stopping
                // the redraw.
                decimal = it.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                decimal = 0f
            }
            pointValues.add(PointValue(index.toFloat(), decimal))   //设置图标在x y轴上的坐标位置
            axisValuesX.add(AxisValue(index.toFloat()).setLabel(it.key))  //给x轴添加数值 setLabel方法是设置描述信息

        }

        var minDistance: Float?
        var maxDistance: Float?
        minDistance = listLine.map {
            var number: Float
            try {
                number = it.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                number = 0f
            }
            number
        }.minOrNull() ?: 0f
        maxDistance = listLine.map {
            var number: Float
            try {
                number = it.`val`.toString().toDouble().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
                number = 0f
            }
            number
        }.maxOrNull() ?: 0f


        val xAxis = Axis()//x轴显示
        val yAxis = Axis()//y轴显示
        xAxis.values = axisValuesX  //x轴的点和标签
        xAxis.setLineColor(Color.BLACK)
        xAxis.setTextColor(ContextCompat.getColor(baseContext, R.color.text6))  //标签颜色
        yAxis.setLineColor(ContextCompat.getColor(baseContext, (R.color.text9)))  //y轴颜色
        yAxis.setTextColor(ContextCompat.getColor(baseContext, R.color.text6))  //标签颜色
        //setTextSize用来设置x轴上表示的字体大小
        xAxis.textSize = 12
        xAxis.setTypeface(Typeface.DEFAULT) // 设置字体
        xAxis.setHasTiltedLabels(false) // x轴标签是否需要旋转

        xAxis.setHasLines(false)//是否缺陷图表得网状线条  网格线
        yAxis.setHasLines(true)

        xAxis.setHasSeparationLine(false)//是否设置分割线
        xAxis.setInside(false)//设置x轴数据在x轴的内侧 还是 外侧    true 内侧

        //更改Y轴得宽度，能显示大数字；
        val maxWidth = if (maxDistance > 999) {
            yAxis.textSize = 10
            yAxis.setTypeface(Typeface.DEFAULT);
            (maxDistance.toString().length - 1)
        } else {
            yAxis.textSize = 12
            yAxis.setTypeface(Typeface.DEFAULT);
            (maxDistance.toString().length + 1)
        }
        yAxis.setMaxLabelChars(maxWidth)

        //将曲线点的设定，添加到图表中
        val line = Line(pointValues).setColor(ContextCompat.getColor(baseContext, R.color.main)) //setColor设置连接lable点和点之间的线条颜色
            .setCubic(true)//曲面  setCubic设置为true是曲线和点之间的过渡的曲线弧度，false是尖锐的连接方式 ，平滑的弧线，
            .setHasLabels(true)//是否显示点上的标签   ，也就是点的具体值
            .setHasLabelsOnlyForSelected(true)//是否只在选中时显示点上的标签
            .setHasPoints(true)//是否显示具体的点
        line.strokeWidth = 2//setStrokeWidth设置线条的宽度
        line.pointRadius = 4//setPointRadius设置点的半径


        val lines: MutableList<Line> = ArrayList()
        lines.add(line)  //将线条对象加入泛型中
        val data = LineChartData()
        data.axisYLeft = yAxis  //设置左边显示y轴，相对应的还有setAxisXBottom和setAxisYRight
        data.axisXBottom = xAxis//底部显示的Lable
        // Base value for the line is set to 10.
        data.baseValue = 10f//这个方法是设置当图表上的点没有数值时让点显示到的图表中
        data.isValueLabelBackgroundAuto = true
        data.valueLabelBackgroundColor = ContextCompat.getColor(baseContext, R.color.main)
        data.isValueLabelBackgroundEnabled = false//设置背景色隐藏
        data.setValueLabelsTextColor(Color.BLACK)
        data.valueLabelTextSize = 12//设置数值字体大小
        data.valueLabelTypeface = Typeface.MONOSPACE//valueLabelTypeface用来设置数值的字体样式
        data.lines = lines
        // The data must be set before the viewports below, since the maximum viewport is copied
        // from the chart after this.
        chart.lineChartData = data //去图表加载该数据


        //设置Y轴可以平移的距离以及最大最小值，只是设置Y轴移动的距离，并没有设置x轴的移动的距离
        //按最大最小值之差给图表上下留出间距
        val v: Viewport = Viewport(chart.getMaximumViewport())
        var maxNumber = 0f
        var minNumber = 0f
        val subtractMaxMin = abs(maxDistance - minDistance)


        // Worked example: min 20 and max 80 give a spread of 60, which falls in the 50–100 band,
        // so top is 105 and bottom is -5.
        if (subtractMaxMin > 500) {
            //500  以上
            maxNumber = maxDistance + 100
            minNumber = minDistance - 100
        } else if (subtractMaxMin <= 500 && subtractMaxMin > 100) {
            //  100--500 之间
            maxNumber = maxDistance + 50
            minNumber = minDistance - 50
        } else if (subtractMaxMin <= 100 && subtractMaxMin > 50) {
            //  50--100 之间
            maxNumber = maxDistance + 25
            minNumber = minDistance - 25
        } else if (subtractMaxMin <= 50 && subtractMaxMin > 25) {
            //  50--25 之间
            maxNumber = maxDistance + 10
            minNumber = minDistance - 10
        } else if (subtractMaxMin <= 25 && subtractMaxMin > 10) {
            //  25--10 之间
            maxNumber = maxDistance + 5
            minNumber = minDistance - 5
        } else if (subtractMaxMin <= 10 && subtractMaxMin > 5) {
            //  10--5 之间
            maxNumber = maxDistance + 2
            minNumber = minDistance - 2
        } else if (subtractMaxMin <= 5 && subtractMaxMin > 1) {
            //  5--1 之间
            maxNumber = maxDistance + 1
            minNumber = minDistance - 1
        } else {
            //Y轴值是否全部为 0（空值按 0 计）
            var boolean = true
            run labelA@{
                listLine.forEach {
                    var strVal = it.`val`.toString()
                    if (strVal.isNullOrBlank()) strVal = "0.0"
                    if ((strVal.toDoubleOrNull() ?: 0.0) != 0.0) {
                        boolean = false
                        return@labelA
                    }
                }
            }

            if (boolean) {
                // All-zero series: a fixed ±5 band, so top 5 and bottom -5 instead of a flat
                // zero-height range.
                maxNumber = maxDistance + 5
                minNumber = minDistance - 5
            } else {
                //0--1 之间
                maxNumber = maxDistance + abs(maxDistance) / 2
                minNumber = minDistance - abs(minDistance) / 2
            }


        }

        v.bottom = minNumber
        v.top = maxNumber
        LgU.d("top: ${v.top} bottom: ${v.bottom}");
        // The padded range becomes the maximum viewport first and is then reused for the current
        // one.
        chart.setMaximumViewport(v)

        //Y轴图标的最大最小值，x轴图标的最大最小值（上下左右）
        v.left = 0f
        // The current window spans x from 0 to 8, so only indexes 0 through 8 fall inside it at
        // first.
        v.right = 8f
        chart.setCurrentViewport(v)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the 10-second poller so no more chart requests start after the screen is
        // destroyed.
        mDisposable?.dispose();
        mDisposable = null;
    }

    companion object {
        /**
         * Extras must use the same keys that onCreate reads. Type defaults to 0 here, which is not
         * 1, so the screen opens in the history branch.
         */
        fun EnterThis(
            context: Context,
            string: String = "",
            strType: String = 1.toString(),
            strTitle: String = "",
            type: Int = 0
        ) {
            // The screen reads the shown data's id from "strInfo", the station-or-device flag from
            // "strType", the mode from "Type" and the header text from "Title".
            val intent = Intent(context, RealTimeChartA2::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("strType", strType)
            intent.putExtra("Type", type)
            intent.putExtra("Title", strTitle)
            context.startActivity(intent)
        }
    }

}
