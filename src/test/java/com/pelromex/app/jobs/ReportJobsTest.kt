/*
 * Drives service reports, device report requests with email, and install reports through the app's
 * screens, checking both the toasts and the rows the StubServer tables end up holding. The helpers
 * chain screens together: reportScreen goes from a station's device to the service-report form,
 * and mine logs a phone in and opens the mine tab. applyScreen and reportDetail continue from
 * there, while addPhoto answers the image picker with a file written to the cache directory.
 * applyScreen keeps the report list in a field, so a later assertion can see the list update after
 * the form finishes.
 */
package com.pelromex.app.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.utils.LUtils
import com.pelromex.app.ui.Fg03.device.DeviceInfoHomeA
import com.pelromex.app.ui.Fg03.report.MyReportDetailA
import com.pelromex.app.ui.Fg03.report.MyReportListA
import com.pelromex.app.ui.Fg03.report.ReportUpdataA
import com.pelromex.app.ui.Fg04.installReport.AddNewReportA
import com.pelromex.app.ui.Fg04.installReport.InstallReportA
import com.pelromex.app.ui.Fg04.installReport.InstallReportDetailA
import com.pelromex.app.ui.Fg04.myreport.newVersion.ApplyReportA
import com.pelromex.app.ui.Fg04.myreport.newVersion.DeviceReportListA
import com.pelromex.app.ui.Fg04.myreport.newVersion.ReportDetailA
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** Service reports, device reports, install reports (on a screen tall enough to lay out every row). */
@Config(qualifiers = "w411dp-h2000dp")
class ReportJobsTest : AppTest() {

    /**
     * The last row of a table is the one the app added most recently.
     */
    private fun newest(table: String) = StubServer.table(table).last().asJsonObject

    /**
     * Rows are parsed from JSON text so a test can seed data that the screens then load.
     */
    private fun insert(table: String, json: String) = StubServer.table(table).add(JsonParser.parseString(json))

    /** Picks a photo in the system picker that the add cell of [grid] opens; returns its bytes. */
    private fun addPhoto(a: Activity, grid: RecyclerView, name: String): ByteArray {
        // Both permissions are granted up front, so the permission check does not stand between
        // the add cell and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The add cell is the grid's last child.
        grid.getChildAt(grid.childCount - 1).findViewById<View>(R.id.imageviewadd).performClick()
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // The file's bytes are its name followed by the bytes 0 to 63, so a.jpg and b.jpg differ
        // and can be told apart after upload.
        val photo = File(a.cacheDir, name).apply { writeBytes(name.toByteArray() + ByteArray(64) { it.toByte() }) }
        // The picker's result is delivered as a file Uri, as if the user had chosen the photo.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        return photo.readBytes()
    }

    /** The tab "我的" of a logged-in user. */
    private fun mine(phone: String): MainActivity {
        login(phone)
        val main = open(MainActivity::class.java)
        main.view<View>(R.id.rb_main_check_04).performClick()
        // The wait also covers the logged-in user's info being loaded, not only the tab appearing.
        until("mine tab") { main.findViewById<View>(R.id.lay_device_fg04)?.isShown == true && LUtils.getUserInfo() != null }
        return main
    }

    private fun reportScreen(): ReportUpdataA {
        // User 13800000002 reaches the device 1#热泵主机; its top-right button opens a popup whose
        // submit entry leads to the report form.
        val panel = openPanel(stationsTab("13800000002"))
        item(panel.view(R.id.rlv_devices_zfc), "1#热泵主机").findViewById<View>(R.id.lay_content_itemzfl).performClick()
        val device = next(DeviceInfoHomeA::class.java)
        device.view<View>(R.id.img_base_right).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.lay_submit_popu).performClick()
        return next(ReportUpdataA::class.java)
    }

    @Test
    fun submitAServiceReportWithPhotosUploadedToTheStorage() {
        val form = reportScreen()
        form.view<View>(R.id.lay_reportType_ru).performClick()
        // Wheel index 4 is the upkeep report and index 1 is grade B; the stored type is 5 and the
        // grade 2, each one above its wheel index.
        pick(form, R.id.options1 to 4)
        form.view<View>(R.id.lay_repair_ru).performClick()
        pick(form, R.id.options1 to 1)
        assertEquals(listOf("保养服务报告单", "B级保养"), listOf(R.id.tv_reportType_ru, R.id.tv_repair_ru).map { form.view<TextView>(it).text.toString() })
        form.view<EditText>(R.id.et_note_ru).setText("更换滤网")
        val photos = listOf(addPhoto(form, form.view(R.id.rlv_photo), "a.jpg"), addPhoto(form, form.view(R.id.rlv_photo), "b.jpg"))
        form.view<View>(R.id.btn_submit_ru).performClick()
        // Two photos are uploaded before the form finishes, so this wait gets the longer limit of
        // 15000.
        until("sent", 15000) { form.isFinishing }
        assertEquals("提交成功", toast())
        val report = newest("service_reports")
        assertEquals(listOf("201", "2", "5", "2", "更换滤网"), listOf("device_id", "uid", "type", "maintain_grade", "remark").map { report[it].asString })
        val urls = report.getAsJsonArray("imgs").map { it.asString }
        assertEquals(2, urls.size)
        // The lists are compared as sets, so the upload order does not matter; each stored URL is
        // fetched and must return one of the picked photos byte for byte.
        assertEquals(photos.map { it.toList() }.toSet(), urls.map { URL(it).readBytes().toList() }.toSet())
    }

    @Test
    fun reportNeedsATypeAGradeForUpkeepAndARemark() {
        val form = reportScreen()
        form.view<View>(R.id.btn_submit_ru).performClick()
        assertEquals("请选择报告单类型！", toast())
        form.view<View>(R.id.lay_reportType_ru).performClick()
        pick(form, R.id.options1 to 4)
        form.view<View>(R.id.btn_submit_ru).performClick()
        assertEquals("请选择保养等级！", toast())
        form.view<View>(R.id.lay_repair_ru).performClick()
        pick(form, R.id.options1 to 0)
        form.view<EditText>(R.id.et_note_ru).setText("  ")
        form.view<View>(R.id.btn_submit_ru).performClick()
        assertEquals("请输入备注信息！", toast())
        // The table still holds its 2 rows, so none of the three refused attempts sent a report.
        assertEquals(2, StubServer.table("service_reports").size())
    }

    @Test
    fun mySubmittedReportsShowTheirPhotos() {
        // Report 952 gets one image URL, which its detail screen must then list as one picture.
        row("service_reports", "id", "952").add("imgs", JsonParser.parseString("[\"http://img.example/952.jpg\"]"))
        val form = reportScreen()
        form.view<View>(R.id.tv_base_right).performClick()
        val list = next(MyReportListA::class.java)
        val rows = list.view<RecyclerView>(R.id.rlv_mrl)
        // The list fills in after the backend answers; the two rows are this user's reports.
        until("my reports") { rows.childCount == 2 }
        assertEquals(listOf("保养服务报告单", "新机调试报告单"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_type_itemrl).text.toString() })
        rows.getChildAt(0).performClick()
        val detail = next(MyReportDetailA::class.java)
        assertEquals(listOf("1#热泵主机", "保养服务报告单", "李工", "是", "首次保养", "2026-03-11 10:00:00"),
                listOf(R.id.tv_deviceName_mrd, R.id.tv_servicetype_mrd, R.id.tv_repairName_mrd, R.id.tv_form_mrd, R.id.tv_reark_mrd, R.id.tv_date_mrd)
                        .map { detail.view<TextView>(it).text.toString() })
        assertEquals(1, detail.view<RecyclerView>(R.id.rlv_img_mrd).adapter!!.itemCount)
    }

    /**
     * Seeds report 961 for uid 1 and station 101, with its time range and content JSON.
     */
    private fun aReport() = insert("reports", """{"id":"961","uid":"1","sid":"101","title":"1号站房运行报告","start_time":"2026-11-01 00:00",
        "end_time":"2026-11-30 23:59","create_time":"2026-12-01 09:00:00","report_json":{"title":"1号站房运行报告","station":"1号站房","attrs":[]}}""")

    private fun reportDetail(): ReportDetailA {
        aReport()
        mine("13800000001").view<View>(R.id.lay_device_fg04).performClick()
        val list = next(DeviceReportListA::class.java)
        until("reports") { texts(list).contains("1号站房运行报告") }
        tap(list.view(R.id.rlv_reports), "1号站房运行报告")
        val detail = next(ReportDetailA::class.java)
        until("report") { detail.view<TextView>(R.id.tv_time_rd).text == "时间：2026-11-01 00:00 - 2026-11-30 23:59" }
        // The submit button opens the email dialog that both email tests use.
        detail.view<View>(R.id.btn_submit_rd).performClick()
        return detail
    }

    @Test
    fun browseTheDeviceReportsAndEmailOne() {
        val detail = reportDetail()
        assertEquals("客户：1号站房运行报告", detail.view<TextView>(R.id.tv_customer_rd).text)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_email_dialogie).setText("boss@company.example")
        dialog.findViewById<View>(R.id.tv_send_dialogie).performClick()
        until("sent") { detail.isFinishing }
        assertEquals("发送成功，请查收邮件", toast())
        val mail = newest("emails")
        // The email row ties together the user, the address and report id 961.
        assertEquals(listOf("1", "boss@company.example", "961"), listOf("uid", "to", "report_id").map { mail[it].asString })
    }

    @Test
    fun theEmailAddressMustBeGiven() {
        val detail = reportDetail()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_send_dialogie).performClick()
        assertEquals("请输入邮箱地址!", toast())
        // An empty address keeps both the dialog and the screen open, and no email is stored.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(detail.isFinishing)
        assertEquals(0, StubServer.table("emails").size())
    }

    /**
     * Set by applyScreen, so a test can check the list after the form has finished.
     */
    private lateinit var reports: DeviceReportListA

    private fun applyScreen(phone: String): ApplyReportA {
        mine(phone).view<View>(R.id.lay_device_fg04).performClick()
        reports = next(DeviceReportListA::class.java)
        reports.view<View>(R.id.tv_base_right).performClick()
        return next(ApplyReportA::class.java)
    }

    @Test
    fun applyForAReportOfAStationAndTimeRange() {
        val form = applyScreen("13800000001")
        settle()
        form.view<View>(R.id.lay_zf_ar).performClick()
        // The station wheel lists the two stations of user 13800000001, read back as display text.
        assertEquals(listOf("1号站房", "2号站房"), form.view<WheelView>(R.id.options1).items.map { WheelView.getContentText(it) })
        pick(form, R.id.options1 to 0)
        form.view<View>(R.id.lay_start_ar).performClick()
        pick(form, R.id.day to 0, R.id.hour to 0, R.id.min to 0)
        form.view<View>(R.id.lay_end_ar).performClick()
        pick(form)
        // Day, hour and minute at index 0 give the first of the current month at 00:00, built here
        // as today's yyyy-MM plus -01 00:00.
        val start = SimpleDateFormat("yyyy-MM").format(Date()) + "-01 00:00"
        assertEquals(listOf("1号站房", start), listOf(R.id.tv_zf_ar, R.id.tv_start_ar).map { form.view<TextView>(it).text.toString() })
        form.view<View>(R.id.btn_submit_ar).performClick()
        until("applied") { form.isFinishing }
        assertEquals("申请成功", toast())
        val report = newest("reports")
        // The end time is read back from the screen, because it comes from the picker's default.
        assertEquals(listOf("1", "101", start, form.view<TextView>(R.id.tv_end_ar).text), listOf("uid", "sid", "start_time", "end_time").map { report[it].asString })
        // The list kept in reports shows the new request once the form has closed.
        until("list shows it") { texts(reports).contains("1号站房运行报告") }
    }

    @Test
    fun applyNeedsAStationAStartBeforeTheEndAndStationsToChoose() {
        val form = applyScreen("13800000001")
        form.view<View>(R.id.btn_submit_ar).performClick()
        assertEquals("请选择站房！", toast())
        settle()
        form.view<View>(R.id.lay_zf_ar).performClick()
        pick(form, R.id.options1 to 1)
        form.view<View>(R.id.btn_submit_ar).performClick()
        assertEquals("请选择开始时间！", toast())
        form.view<View>(R.id.lay_start_ar).performClick()
        pick(form)
        form.view<View>(R.id.btn_submit_ar).performClick()
        assertEquals("请选择结束时间！", toast())
        form.view<View>(R.id.lay_end_ar).performClick()
        // Here the start keeps the picker's default and the end is the first of the month at
        // 00:00, so the start falls after the end and is refused.
        pick(form, R.id.day to 0, R.id.hour to 0, R.id.min to 0)
        form.view<View>(R.id.btn_submit_ar).performClick()
        assertEquals("开始时间不能晚于结束时间！", toast())
        // None of the attempts stored a report.
        assertEquals(0, StubServer.table("reports").size())
    }

    @Test
    fun aUserWithoutStationsHasNoneToChoose() {
        // User 13800000003 has no stations, so choosing one only brings up a toast.
        val form = applyScreen("13800000003")
        settle()
        form.view<View>(R.id.lay_zf_ar).performClick()
        assertEquals("无可选择的站房", toast())
    }

    @Test
    fun aTechnicianAddsAnInstallReportWithPhotosAndSeesIt() {
        insert("orders", """{"id":"971","order_num":"SD20261201001","uid":"1","status":"2","is_install":"0"}""")
        mine("13800000002").view<View>(R.id.lay_report_fg04).performClick()
        val list = next(InstallReportA::class.java)
        list.view<View>(R.id.tv_base_right).performClick()
        val form = next(AddNewReportA::class.java)
        form.view<EditText>(R.id.et_orderNum_anr).setText("SD20261201001")
        form.view<EditText>(R.id.et_deviceNum_anr).setText("PX10-0099")
        form.view<EditText>(R.id.et_note_anr).setText("安装完成")
        val photo = addPhoto(form, form.view(R.id.rlv_anr), "c.jpg")
        form.view<View>(R.id.btn_anr).performClick()
        until("sent", 15000) { form.isFinishing }
        assertEquals("提交成功", toast())
        val report = newest("install_reports")
        assertEquals(listOf("2", "SD20261201001", "PX10-0099", "安装完成"), listOf("uid", "order_num", "device_num", "remark").map { report[it].asString })
        // The first stored image URL must return exactly the picked bytes.
        assertArrayEquals(photo, URL(report.getAsJsonArray("imgs")[0].asString).readBytes())
        // The install list picks up the new report after the form finishes.
        until("list follows") { texts(list).contains("安装完成") }
        tap(list.view(R.id.rlv_ir), "安装完成")
        val detail = next(InstallReportDetailA::class.java)
        assertTrue(texts(detail).containsAll(listOf("SD20261201001", "PX10-0099", "安装完成")))
        assertEquals(1, detail.view<RecyclerView>(R.id.rlv_img_rd).adapter!!.itemCount)
    }

    @Test
    fun installReportNeedsOrderDeviceAndAPhotoAndOnlyTechniciansAdd() {
        mine("13800000001").view<View>(R.id.lay_report_fg04).performClick()
        // User 13800000001 does not see the add button.
        assertFalse(next(InstallReportA::class.java).view<View>(R.id.tv_base_right).isShown)
        // A technician logs in, and the form is then opened directly for the checks.
        login("13800000002")
        val form = open(AddNewReportA::class.java)
        form.view<View>(R.id.btn_anr).performClick()
        assertEquals("请输入订单号！", toast())
        form.view<EditText>(R.id.et_orderNum_anr).setText("SD20261201001")
        form.view<View>(R.id.btn_anr).performClick()
        assertEquals("请输入设备号！", toast())
        form.view<EditText>(R.id.et_deviceNum_anr).setText("PX10-0099")
        form.view<View>(R.id.btn_anr).performClick()
        assertEquals("请上传安装图片！", toast())
        // None of the three refused submissions stored a report.
        assertEquals(0, StubServer.table("install_reports").size())
    }
}
