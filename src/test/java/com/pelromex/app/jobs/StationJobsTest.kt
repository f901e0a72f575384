/*
 * Robolectric tests for the stations tab and the station, live panel, chart and device screens.
 * Each test starts from stationsTab and goes deeper through openStation and openPanel. RxJava's
 * computation scheduler is swapped for a TestScheduler before each test and restored after, so the
 * screens' polls fire only when poll advances that clock by 10 seconds. Server rows are edited
 * between polls to check that the screens follow. The top-level helpers read StubServer rows, tap
 * views by visible text, swipe rows open to delete them, turn picker wheels and read the panel's
 * value grid.
 */
package com.pelromex.app.jobs

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.Fg03.device.DeviceInfoHomeA
import com.pelromex.app.ui.Fg03.device.DeviceListA
import com.pelromex.app.ui.Fg03.device.ServiceDetailA
import com.pelromex.app.ui.Fg03.zhanfang.RealTimeChartA
import com.pelromex.app.ui.Fg03.zhanfang.ZhanFangCheckA
import com.pelromex.app.ui.Fg03.zhanfang.ZhanFangDetailA
import com.pelromex.app.ui.Fg03.zhanfang.ZhanFangHomeA
import com.pelromex.app.ui.Fg03.zhanfang.ZhanfangListA
import com.pelromex.app.ui.common.WebCommentA
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import lecho.lib.hellocharts.view.LineChartView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** Stations and devices. The 10 s polls run on a test clock; the screen is tall enough to lay out every row. */
@Config(qualifiers = "w411dp-h2000dp")
class StationJobsTest : AppTest() {
    /**
     * Handed to RxJava as the computation scheduler, so interval timers stay frozen until this
     * clock is advanced.
     */
    private val clock = TestScheduler()

    /**
     * Must run before any screen starts its interval. Otherwise that interval would run on the
     * real computation scheduler, out of poll's reach.
     */
    @Before
    fun testClock() { RxJavaPlugins.setComputationSchedulerHandler { clock } }

    /**
     * RxJavaPlugins.reset clears every hook, so later tests get the real schedulers back.
     */
    @After
    fun realClock() { RxJavaPlugins.reset() }

    /** Lets the polls' 10 s pass. */
    private fun poll() = clock.advanceTimeBy(10, TimeUnit.SECONDS)

    @Test
    fun tab3ListsMyStationsWithTheirStateAndTheBannerOpensItsTarget() {
        val main = stationsTab()
        val list = main.view<RecyclerView>(R.id.rlv_fg03)
        // For each station of uid 1, the row's first two texts are its name and then 在线 when
        // status is "1", or 离线 otherwise.
        for (sid in sids("1")) {
            val st = row("stations", "sid", sid)
            assertEquals(listOf(st["name"].asString, if (st["status"].asString == "1") "在线" else "离线"), texts(item(list, st["name"].asString)).take(2))
        }
        // Exactly two rows, matching the two sids the stub gives uid 1.
        assertEquals(2, list.childCount)
        val banner = main.view<BGABanner>(R.id.banner_fg03)
        until("banner") { banner.itemCount == 2 }
        // Autoplay is stopped and page 0 set, so the click lands on the first image and its target
        // URL.
        banner.stopAutoPlay()
        banner.currentItem = 0
        banner.getItemImageView(0).performClick()
        assertEquals("https://h5.backend.example/promo/monitor.html", next(WebCommentA::class.java).intent.getStringExtra("Web_Url"))
    }

    @Test
    fun searchAndAddAStationThenDeleteOneBySwiping() {
        val main = stationsTab()
        main.view<View>(R.id.lay_add_fg03).performClick()
        val search = next(ZhanfangListA::class.java)
        // Waits for the first refresh to end before typing the keyword and searching.
        until("first load") { !search.view<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_zfl).isRefreshing }
        search.view<EditText>(R.id.et__zfl).setText("东莞")
        search.view<View>(R.id.tv_search_zfl).performClick()
        val found = search.view<RecyclerView>(R.id.rlv_zfl)
        // The result is exactly one station: its name, its 添加 action and its 离线 state.
        until("search result") { texts(found).toSet() == setOf("东莞站房", "添加", "离线") }
        item(found, "东莞站房").findViewById<View>(R.id.lay_state_itemzfl).performClick()
        until("added") { texts(found).contains("已添加") }
        until("the result toast") { shownToast() == "✓ 添加成功" }
        // Adding appends 103 to the user's sids after 101 and 102.
        assertEquals(listOf("101", "102", "103"), sids("1"))
        until("tab 3 follows") { texts(main).contains("东莞站房") }

        // Swipes the 1号站房 row open and confirms with the default answer. That station's sid 101
        // must then leave the list.
        swipeDelete(item(main.view(R.id.rlv_fg03), "1号站房"), R.id.btndelete_itemzfl)
        until("row removed") { !texts(main).contains("1号站房") }
        assertEquals(listOf("102", "103"), sids("1"))
    }

    @Test
    fun searchNeedsAKeywordAndOnlyNewStationsAddAndDeleteWaitsForTheConfirm() {
        val main = stationsTab()
        // Cancelling the delete must keep both the row and the server's sids.
        swipeDelete(item(main.view(R.id.rlv_fg03), "1号站房"), R.id.btndelete_itemzfl, "取消")
        main.view<View>(R.id.lay_add_fg03).performClick()
        val search = next(ZhanfangListA::class.java)
        val found = search.view<RecyclerView>(R.id.rlv_zfl)
        until("all stations") { texts(found).contains("东莞站房") }
        // An empty keyword is refused before any search.
        search.view<View>(R.id.tv_search_zfl).performClick()
        assertEquals("请输入关键字查询！", toast())
        // Tapping an already added station must not add it again. settle gives any request half a
        // second, after which no new toast has replaced the keyword message.
        item(found, "1号站房").findViewById<View>(R.id.lay_state_itemzfl).performClick()
        settle()
        assertEquals("请输入关键字查询！", toast())
        assertTrue(texts(main).contains("1号站房"))
        assertEquals(listOf("101", "102"), sids("1"))
    }

    @Test
    fun stationOverviewFollowsTheServerEvery10sAndShowsItsDetails() {
        val home = openStation(stationsTab())
        until("overview") { texts(home).containsAll(listOf("1号站房", "深圳市南山区科技园", "1#热泵主机", "循环水泵", "控制柜组")) }
        // Of the row's texts only the state words are kept. For 循环水泵 that is 运行 and 故障, in that
        // order.
        assertEquals(listOf("运行", "故障"), texts(item(home.view(R.id.rlv_zfh), "循环水泵")).filter { it in listOf("运行", "保养", "停机", "故障") })
        assertEquals("1", home.view<TextView>(R.id.tv_errorCounts_zfh).text)
        assertEquals("1", home.view<TextView>(R.id.tv_counts1_zfh).text)
        row("devices", "device_id", "202").addProperty("error", "0") // repaired meanwhile
        // Advancing the test clock fires the next poll, which reloads the overview with the
        // repaired device.
        poll()
        until("next poll") { home.view<TextView>(R.id.tv_errorCounts_zfh).text == "0" }
        home.view<View>(R.id.tv_detail_zfh).performClick()
        val detail = next(ZhanFangDetailA::class.java)
        // The detail fields in screen order: code, address, name, then three counts and the repair
        // count.
        assertEquals(listOf("GRM-0101", "深圳市南山区科技园", "1号站房", "2", "3", "0", "1"),
                listOf(R.id.tv_note1_zfd, R.id.tv_note2_zfd, R.id.tv_note3_zfd, R.id.tv_note4_zfd, R.id.tv_note5_zfd, R.id.tv_error_zfd, R.id.tv_repair_zfd)
                        .map { detail.view<TextView>(it).text.toString() })
    }

    @Test
    fun livePanelShowsTheReadingsAndDevicesAndFollowsThemEvery10s() {
        val panel = openPanel(stationsTab())
        assertEquals(View.VISIBLE, panel.view<View>(R.id.lay_toppan_zfc).visibility)
        // The stub derives the accumulated flow from the current time: a base plus 480 per hour
        // since a fixed second. So one hour later adds 480, and the value is recomputed here with
        // a slack of 2.
        val total = grid(panel, "累计流量").toDouble()
        val expected = 120000 + 480.0 * (System.currentTimeMillis() / 1000 - 1767225600L) / 3600
        assertEquals(expected, total, 2.0)
        assertTrue(texts(panel.view<View>(R.id.rlv_info_zfc)).containsAll(listOf("本月流量", "本月能耗", "累计单位能耗", "进水温度")))
        row("devices", "device_id", "206").addProperty("sid", "101") // bound meanwhile
        Thread.sleep(1100) // the readings move each second
        // The poll after the one-second sleep must bring both the newly bound device and a larger
        // flow reading.
        poll()
        until("next poll") { texts(panel.view<View>(R.id.rlv_devices_zfc)).contains("备用水泵") }
        assertTrue(grid(panel, "累计流量").toDouble() > total)
    }

    @Test
    fun addADeviceToTheStationAndRemoveOneBySwiping() {
        val panel = openPanel(stationsTab())
        panel.view<View>(R.id.lay_addDevice_zfc).performClick()
        val add = next(DeviceListA::class.java)
        val found = add.view<RecyclerView>(R.id.rlv_zfl)
        until("first load") { texts(found).contains("1#热泵主机") }
        add.view<EditText>(R.id.et__zfl).setText("水泵")
        add.view<View>(R.id.tv_search_zfl).performClick()
        until("search result") { texts(found).containsAll(listOf("循环水泵", "备用水泵")) && !texts(found).contains("1#热泵主机") }
        item(found, "备用水泵").findViewById<View>(R.id.lay_state_itemzfl).performClick()
        // Once added, the result row no longer offers 添加.
        until("added") { !texts(found).contains("添加") }
        assertEquals("✓ 添加成功", shownToast())
        assertEquals("101", row("devices", "device_id", "206")["sid"].asString)
        val devices = panel.view<RecyclerView>(R.id.rlv_devices_zfc)
        until("panel follows") { texts(devices).contains("备用水泵") }

        // Device rows reuse the same swipe layout id but have their own delete button id.
        swipeDelete(item(devices, "循环水泵"), R.id.btndelete_itemda)
        until("row removed") { !texts(devices).contains("循环水泵") }
        assertEquals("删除成功", toast())
        // Removing a device from the station empties its sid instead of deleting the row.
        assertEquals("", row("devices", "device_id", "202")["sid"].asString)
    }

    @Test
    fun deviceSearchNeedsAKeyword() {
        val panel = openPanel(stationsTab())
        panel.view<View>(R.id.lay_addDevice_zfc).performClick()
        val add = next(DeviceListA::class.java)
        add.view<View>(R.id.tv_search_zfl).performClick()
        assertEquals("请输入关键字查询！", toast())
    }

    @Test
    fun chartsShowTheServersReadingsForTheChosenAttributeAndRange() {
        val main = stationsTab()
        val panel = openPanel(main)
        panel.view<View>(R.id.img_more_zfc).performClick()
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "实时曲线")
        val live = next(RealTimeChartA::class.java)
        val chart = live.view<LineChartView>(R.id.chart)
        // Reads the bottom axis labels as strings from the chart's label character arrays.
        fun labels() = chart.lineChartData.axisXBottom.values.map { String(it.labelAsChars) }
        val hm = SimpleDateFormat("HH:mm")
        // The default range is 15 minutes with 13 points. The first label may read 15 or 16
        // minutes back, since a minute boundary can pass between load and check.
        until("15 min line") { chart.lineChartData.lines.firstOrNull()?.values?.size == 13 }
        assertEquals("当前显示数据：管网压力(bar)", live.view<TextView>(R.id.tv_name_rtc).text)
        assertTrue(labels()[0] in (15..16).map { hm.format(Date(System.currentTimeMillis() - it * 60_000)) })
        live.view<View>(R.id.lay_type_rtc).performClick()
        val types = ShadowDialog.getLatestDialog().window!!.decorView
        until("attributes") { texts(types).contains("瞬时流量") }
        tap(types, "瞬时流量")
        until("flow") { live.view<TextView>(R.id.tv_name_rtc).text == "当前显示数据：瞬时流量(m³/h)" }
        live.view<View>(R.id.lay_time_rtc).performClick()
        // The third entry of the range wheel is one hour, so the first label is exactly 60 minutes
        // back.
        pick(live, R.id.options1 to 2)
        until("hour line") { labels()[0] == hm.format(Date(System.currentTimeMillis() - 60 * 60_000)) }
        // Every plotted flow value must lie between 0 and 1000.
        assertTrue(chart.lineChartData.lines[0].values.all { it.y in 0f..1000f })

        // The panel is still open below the chart, so its menu opens the history chart, which
        // reuses RealTimeChartA.
        panel.view<View>(R.id.img_more_zfc).performClick()
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "历史曲线")
        val history = next(RealTimeChartA::class.java)
        val hChart = history.view<LineChartView>(R.id.chart)
        // History starts at the current time and spans 2 hours, again with 13 points.
        until("2 h from now") { hChart.lineChartData.lines.firstOrNull()?.values?.size == 13 }
        history.view<View>(R.id.lay_startDate_rtc).performClick()
        // Setting the start hour and minute to 0 gives labels from 00:00 in 10-minute steps, and
        // the date label shows today at 00:00.
        pick(history, R.id.hour to 0, R.id.min to 0)
        until("2 h from midnight") { hChart.lineChartData.axisXBottom.values.map { String(it.labelAsChars) }.take(2) == listOf("00:00", "00:10") }
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()) + " 00:00", history.view<TextView>(R.id.tv_date_rtc).text)
    }

    @Test
    fun inspectADevice() {
        val panel = openPanel(stationsTab())
        item(panel.view(R.id.rlv_devices_zfc), "1#热泵主机").findViewById<View>(R.id.lay_content_itemzfl).performClick()
        val device = next(DeviceInfoHomeA::class.java)
        until("live values") { texts(device).containsAll(listOf("进水温度", "出水温度", "运行功率")) }
        // Each tab is tapped by its title and then awaited, because each loads its own data.
        tap(device.view(R.id.tab_dih), "设备详情")
        until("details") { texts(device).containsAll(listOf("PX10-0001", "PX-10")) }
        tap(device.view(R.id.tab_dih), "保养记录")
        until("maintenance log") { texts(device).contains("首次保养提醒") }
        tap(device.view(R.id.tab_dih), "服务档案")
        until("service archive") { texts(device).contains("新机调试") }
        // The service entry is tapped inside the view pager, which opens its detail screen.
        tap(device.view(R.id.vp_dih), "新机调试")
        val log = next(ServiceDetailA::class.java)
        assertTrue(texts(log).containsAll(listOf("服务档案详情", "1#热泵主机", "新机调试", "李工", "否", "2025-09-11 16:00:00")))
        tap(device.view(R.id.tab_dih), "报警信息")
        until("alarms") { texts(device).contains("出水温度过高") }
        // The alarm list must not include 水泵过载.
        assertFalse(texts(device).contains("水泵过载"))
    }
}

// Helpers of the job tests (also used by ReportJobsTest)

fun row(table: String, key: String, value: String): JsonObject =
    StubServer.table(table).map { it.asJsonObject }.first { it[key].asString == value }

/**
 * Reads the user's sids array as strings, keeping its order, so a newly added station shows up
 * last.
 */
fun sids(uid: String) = row("users", "uid", uid).getAsJsonArray("sids").map { it.asString }

/** Logs in and opens tab 3. */
fun AppTest.stationsTab(phone: String = "13800000001"): MainActivity {
    // Waits for 1号站房, so any other [phone] passed in must also own that station.
    login(phone)
    val main = open(MainActivity::class.java)
    main.view<View>(R.id.rb_main_check_03).performClick()
    until("my stations") { texts(main).contains("1号站房") }
    return main
}

/** The item of [list] that shows [text]. */
fun AppTest.item(list: RecyclerView, text: String): View =
    (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

/**
 * Only a shown TextView with exactly [text] matches. Hidden ones are skipped, and the first match
 * in depth-first order wins.
 */
fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text && root.isShown -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/** Taps the view showing [text] (the clickable view around it). */
fun AppTest.tap(root: View, text: String) {
    // Climbs from the text to the nearest view with a click listener. If none has one, the cast of
    // the root's parent to View fails.
    var v: View = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}

/** Swipes [item] to the left, as a finger does, taps its delete button [button], then [answer]. */
fun AppTest.swipeDelete(item: View, button: Int, answer: String = "确定") {
    // Uses the swipe layout id of the station rows, which device rows also use.
    val swipe = item.findViewById<SwipeMenuLayout>(R.id.swipe_itemzfl)
    // All three events share one time and make a 200-pixel leftward drag, from x 300 to 100 at y
    // 10.
    val t = SystemClock.uptimeMillis()
    for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10f, 0))
    // A positive scrollX means the row slid left and its delete button is in view.
    assertTrue("the row opens its menu", swipe.scrollX > 0)
    item.findViewById<View>(button).performClick()
    // The delete asks in a dialog, so [answer] decides whether the row goes.
    tap(ShadowDialog.getLatestDialog().window!!.decorView, answer)
}

/** Turns the shown picker's wheels (id to item) and confirms. */
fun AppTest.pick(a: Activity, vararg wheels: Pair<Int, Int>) {
    // Sets each wheel directly by index, then confirms with the picker's tv_ok_dt button.
    wheels.forEach { (id, i) -> a.view<WheelView>(id).currentItem = i }
    a.view<View>(R.id.tv_ok_dt).performClick()
}

fun AppTest.openStation(main: MainActivity, name: String = "1号站房"): ZhanFangHomeA {
    // Clicks the row's content area, since the state area of these rows has a separate click.
    item(main.view(R.id.rlv_fg03), name).findViewById<View>(R.id.lay_content_itemzfl).performClick()
    return next(ZhanFangHomeA::class.java)
}

fun AppTest.openPanel(main: MainActivity): ZhanFangCheckA {
    val home = openStation(main)
    // Waits for the station name so the check button is clicked only after the home screen has
    // loaded.
    until("station loaded") { home.view<TextView>(R.id.tv_name_zfh).text == "1号站房" }
    home.view<View>(R.id.tv_check_zfh).performClick()
    val panel = next(ZhanFangCheckA::class.java)
    // 循环水泵 marks that the panel's device list has loaded.
    until("panel devices") { texts(panel.view<View>(R.id.rlv_devices_zfc)).contains("循环水泵") }
    return panel
}

fun AppTest.grid(panel: ZhanFangCheckA, name: String): String {
    // Returns the text right after [name] in that grid cell, for example the number next to 累计流量.
    // If the label is last, the index runs past the list and throws.
    val texts = texts(item(panel.view(R.id.rlv_info_zfc), name))
    return texts[texts.indexOf(name) + 1]
}

/** The text of the latest toast, also of one that shows its own view. */
fun shownToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

/** Lets the screens run for half a second. */
fun AppTest.settle() {
    // Uses the wall clock rather than the test scheduler, so polls on the computation clock do not
    // fire while waiting.
    val end = System.currentTimeMillis() + 500
    until("half a second") { System.currentTimeMillis() > end }
}
