/*
 * Robolectric tests that drive the message, profile, account, update, cache, push, help and about
 * screens reached from the Mine tab. Each test clicks views as a user would and then checks both
 * the screen and the StubServer rows the action should have changed. Every test starts from mine()
 * or settings() and follows the chain of screens with next. It waits with until wherever a screen
 * answers only after a server reply. The private helpers seed notices, open the settings screen
 * and click dialog entries by their visible text.
 */
package com.pelromex.app.jobs

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import com.google.gson.JsonObject
import com.pelromex.app.R
import com.pelromex.app.ui.Fg04.AboutUSA
import com.pelromex.app.ui.Fg04.msg.DeviceErrorListA
import com.pelromex.app.ui.Fg04.msg.MsgHomeA
import com.pelromex.app.ui.Fg04.msg.OrderMsgListA
import com.pelromex.app.ui.Fg04.personInfo.EditUserInfo
import com.pelromex.app.ui.Fg04.personInfo.EditUserNameA
import com.pelromex.app.ui.Fg04.set.BindOtherA
import com.pelromex.app.ui.Fg04.set.ChangeLoginPWA
import com.pelromex.app.ui.Fg04.set.ChangeTel1A
import com.pelromex.app.ui.Fg04.set.ChangeTelA
import com.pelromex.app.ui.Fg04.set.HelpListA
import com.pelromex.app.ui.Fg04.set.SettingA
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.ui.login.LoginA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.io.File

/** Settings and profile. */
class SettingsJobsTest : MineTabTest() {

    /**
     * Opens the Mine tab for [phone] and clicks its top-right image, which starts SettingA. The
     * default phone is the user whose rows the tests later read through user("13800000001").
     */
    private fun settings(phone: String = "13800000001"): SettingA {
        mine(phone).view<View>(R.id.img_right_fg04).performClick()
        return next(SettingA::class.java)
    }

    /** Clicks the view showing [text] in the latest dialog (its list row when it is in a list). */
    private fun dialogClick(text: String) {
        // Depth-first search that returns the first TextView whose text equals [text] exactly. A
        // partial match does not count, and a hint is not part of text.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The dialog may fill its entries only after a server reply, so this waits first. The
        // search is then repeated because until only reports whether it succeeded.
        until("\"$text\" shown") { find(ShadowDialog.getLatestDialog().window!!.decorView) != null }
        var v = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Walks up the parents to the ancestor that is a direct child of a RecyclerView, so a list
        // row receives the click rather than its inner text. Outside a list the TextView itself is
        // clicked.
        generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }?.let { v = it }
        v.performClick()
    }

    /**
     * Adds an unread notice for uid 1 whose summary is the title plus a detail suffix. The id
     * becomes the last digit of the day in create_time, so notice "2" is one day newer than notice
     * "1".
     */
    private fun notice(id: String, type: String, title: String, oid: String) = StubServer.table("notices").add(JsonObject().apply {
        for ((k, v) in listOf("id" to id, "uid" to "1", "type" to type, "title" to title, "summary" to "$title 的详情", "main_oid" to oid,
                "read" to "0", "create_time" to "2026-12-1$id 10:00:00")) addProperty(k, v)
    })

    @Test
    fun orderMessagesOpenTheOrderOrBillAndClearOnTheServer() {
        // Type 1 points at order 5001 and type 2 at bill 5002. The rows clicked below show the
        // newer type 2 notice listed first.
        notice("1", "1", "订单已发货", "5001")
        notice("2", "2", "本期账单待还", "5002")
        val main = mine()
        main.view<View>(R.id.lay_msg_fg04).performClick()
        val home = next(MsgHomeA::class.java)
        // The badge is looked for only once MsgHomeA knows of the unread notices, so the test
        // waits for it before checking its drawable.
        until("the order badge") { home.view<View>(R.id.img_tag1_mh).isShown }
        assertNotNull(home.view<ImageView>(R.id.img_tag1_mh).drawable)
        home.view<View>(R.id.lay_msg_mh).performClick()
        val a = next(OrderMsgListA::class.java)
        val list = a.view<RecyclerView>(R.id.rlv_oml)
        until("messages") { list.childCount == 2 }
        assertTrue(texts(a).containsAll(listOf("本期账单待还", "订单已发货 的详情")))
        // Merely opening the list is expected to mark every notice read on the server, with no
        // further click.
        assertTrue(StubServer.table("notices").all { it.asJsonObject["read"].asString == "1" })
        // Row 1 is the older order notice and starts OrderHomeA. Row 0 is the bill notice, whose
        // main_oid travels as the strInfo extra.
        rows(list)[1].performClick()
        started("the orders") { it.component?.className?.endsWith("OrderHomeA") == true }
        rows(list)[0].performClick()
        assertEquals("5002", started("the bill") { it.component?.className?.endsWith("BillDetailA") == true }.getStringExtra("strInfo"))
        // The right title button asks before clearing. Cancelling must leave both rows, while
        // confirming must empty the table, the adapter and show the empty-view text.
        a.view<View>(R.id.tv_base_right).performClick()
        dialogClick("取消")
        assertEquals(2, StubServer.table("notices").size())
        a.view<View>(R.id.tv_base_right).performClick()
        dialogClick("确定")
        until("cleared") { StubServer.table("notices").size() == 0 && list.adapter!!.itemCount == 0 }
        until("the empty view") { texts(a).contains("暂无数据") }
    }

    @Test
    fun deviceWarningsListTheServersWarnings() {
        // Nothing is seeded here. The three warnings and the warning badge come from the stub
        // server's existing rows, and opening the list must store a non-empty dev_read on the
        // user.
        val main = mine()
        main.view<View>(R.id.lay_msg_fg04).performClick()
        val home = next(MsgHomeA::class.java)
        until("the warning badge") { home.view<View>(R.id.img_tag2_mh).isShown }
        home.view<View>(R.id.lay_error_mh).performClick()
        val a = next(DeviceErrorListA::class.java)
        until("warnings") { texts(a).containsAll(listOf("通讯中断", "E11", "1#热泵主机", "2号站房")) }
        assertEquals(3, a.view<RecyclerView>(R.id.rlv_del).adapter!!.itemCount)
        assertTrue(user("13800000001")["dev_read"].asString.isNotEmpty())
    }

    @Test
    fun openedPushOpensItsScreenOrLogin() {
        // Called with the application context before any screen exists, so the app must route the
        // tap through LoginA first.
        val app = RuntimeEnvironment.getApplication()
        // no screen alive, as when the push starts the app
        JPushInterface.openNotification(app, """{"data":{"type":"1","obj_id":"5001"}}""")
        next(LoginA::class.java)
        login()
        val main = open(com.pelromex.app.ui.MainActivity::class.java)
        // Each push type maps to one screen: 1 to OrderHomeA with a Type extra of 2, 2 to
        // BillListA and 3 to DeviceErrorListA. No obj_id is sent in these payloads.
        for ((type, screen) in listOf("1" to "OrderHomeA", "2" to "BillListA", "3" to "DeviceErrorListA")) {
            JPushInterface.openNotification(main, """{"data":{"type":"$type"}}""")
            val i = started(screen) { it.component?.className?.endsWith(screen) == true }
            if (type == "1") assertEquals(2, i.getIntExtra("Type", 0))
        }
    }

    @Test
    fun profileAvatarSexAndCityAreSavedAndShownOnMine() {
        val main = mine()
        main.view<View>(R.id.lay_user_fg04).performClick()
        val a = next(EditUserInfo::class.java)
        a.view<View>(R.id.lay_userhead_eui).performClick()
        // Chooses the album entry of the avatar sheet. The picked file then goes through pick and
        // is uploaded before the user row is updated.
        dialogClick("从手机相册上传")
        pick(a, "avatar.png")
        // The saved avatar is a full URL built from the base address held in the
        // RetrofitManager.BASE_PROPERTY system property, under the example-bucket image path.
        until("avatar saved") { user("13800000001")["avatar"].asString.startsWith(System.getProperty(RetrofitManager.BASE_PROPERTY) + "/example-bucket/img/") }
        val avatar = user("13800000001")["avatar"].asString
        // Confirms the upload reached StubServer.FILES by matching the part of the stored key
        // after the bucket name against the end of the avatar URL.
        assertTrue(StubServer.FILES.keys.any { avatar.endsWith(it.substringAfter("example-bucket")) })
        a.view<View>(R.id.lay_sex_eui).performClick()
        dialogClick("女")
        a.view<View>(R.id.lay_city_eui).performClick()
        // The city picker wheels are set directly to the third province and its second city. The
        // asserts below show this yields 宁波市 with codes 330000 and 330200.
        a.view<com.contrarywind.view.WheelView>(R.id.options1).currentItem = 2
        a.view<com.contrarywind.view.WheelView>(R.id.options2).currentItem = 1
        a.view<View>(R.id.tv_finish).performClick()
        // The picks are shown on screen first. The server receives them when the right title
        // button saves and the screen finishes.
        assertEquals(listOf("女", "宁波市"), listOf(a.view<TextView>(R.id.tv_sex_eui).text.toString(), a.view<TextView>(R.id.tv_city_eui).text.toString()))
        a.view<View>(R.id.tv_base_right).performClick()
        until("saved") { a.isFinishing }
        val u = user("13800000001")
        // Sex is stored as a code, 2 for 女, and province and city as region codes rather than
        // names.
        assertEquals(listOf("2", "330000", "330200"), listOf(u["sex"].asString, u["province"].asString, u["city"].asString))
        // Waits until the Mine tab has reloaded the user info into LUtils. It then reopens the
        // editor to check that the city label joins the province and city names.
        until("Mine reloaded") { com.pelromex.app.utils.LUtils.getUserInfo().avatar == avatar }
        main.view<View>(R.id.lay_user_fg04).performClick()
        assertEquals("浙江省宁波市", next(EditUserInfo::class.java).view<TextView>(R.id.tv_city_eui).text.toString())
    }

    @Test
    fun nicknameChangeIsSavedAndShownOnMine() {
        val main = mine()
        main.view<View>(R.id.lay_user_fg04).performClick()
        next(EditUserInfo::class.java).view<View>(R.id.lay_nickName_eui).performClick()
        val a = next(EditUserNameA::class.java)
        // The editor is prefilled with the stub user's current nickname.
        assertEquals("张三", a.view<TextView>(R.id.et_userName_eun).text.toString())
        a.view<TextView>(R.id.et_userName_eun).text = "张小三"
        a.view<View>(R.id.tv_base_right).performClick()
        until("saved") { a.isFinishing }
        assertEquals("张小三", user("13800000001")["nickname"].asString)
        // The Mine tab must pick up the new name after the editor finishes, without being
        // reopened.
        until("Mine shows it") { main.view<TextView>(R.id.tv_name_fg04).text.toString() == "张小三" }
    }

    @Test
    fun nicknameMustNotBeBlank() {
        mine().view<View>(R.id.lay_user_fg04).performClick()
        next(EditUserInfo::class.java).view<View>(R.id.lay_nickName_eui).performClick()
        val a = next(EditUserNameA::class.java)
        // Whitespace-only input must be refused like empty input, with the name prompt as a toast.
        a.view<TextView>(R.id.et_userName_eun).text = "  "
        a.view<View>(R.id.tv_base_right).performClick()
        assertEquals("请输入用户姓名", toast())
    }

    @Test
    fun boundPhoneChangesAfterBothSmsChecks() {
        val set = settings()
        // ChangeTelA sends the old number that the Mine tab stored from the user's info
        until("the stored phone") { com.pelromex.app.utils.PreferencesUtils.getString(set, "UserTel").isNotEmpty() }
        set.view<View>(R.id.lay_extel_set).performClick()
        val a1 = next(ChangeTel1A::class.java)
        // The first step verifies an SMS code sent to the old number. The second step, below,
        // verifies one sent to the new number.
        a1.sms(R.id.tv_getyzm_ct1, "13800000001", R.id.et_yzm_ct1)
        a1.view<View>(R.id.btn_ok_ct1).performClick()
        val a2 = next(ChangeTelA::class.java)
        a2.view<TextView>(R.id.et_tel_ct).text = "13800000011"
        a2.sms(R.id.tv_getyzm_ct, "13800000011", R.id.et_yzm_ct)
        a2.view<View>(R.id.btn_ok_ct).performClick()
        // Success shows a toast and finishes both the settings screen and the first step.
        until("changed") { toastText() == "✓ 修改成功" && set.isFinishing && a1.isFinishing }
        // The same uid 1 now owns the new mobile, and a login with it must succeed.
        assertEquals("1", StubServer.row("users", "mobile", "13800000011")["uid"].asString)
        login("13800000011", "123456")
    }

    @Test
    fun phoneChangeScreensRefuseMissingInput() {
        settings().view<View>(R.id.lay_extel_set).performClick()
        val a1 = next(ChangeTel1A::class.java)
        // Each message belongs to one missing field, checked in order. On step one the code is
        // checked. On step two the code button needs the new number, and the confirm button needs
        // the number and then the code.
        a1.view<View>(R.id.btn_ok_ct1).performClick()
        assertEquals("请输入验证码！", toast())
        a1.sms(R.id.tv_getyzm_ct1, "13800000001", R.id.et_yzm_ct1)
        a1.view<View>(R.id.btn_ok_ct1).performClick()
        val a2 = next(ChangeTelA::class.java)
        a2.view<View>(R.id.tv_getyzm_ct).performClick()
        assertEquals("请输入新手机号！", toast())
        a2.view<View>(R.id.btn_ok_ct).performClick()
        assertEquals("请输入新手机号", toast())
        a2.view<TextView>(R.id.et_tel_ct).text = "13800000011"
        a2.view<View>(R.id.btn_ok_ct).performClick()
        assertEquals("请输入验证码", toast())
    }

    @Test
    fun loginPasswordChangesBySmsAndThenLogsIn() {
        settings().view<View>(R.id.lay_loginPw_set).performClick()
        val a = next(ChangeLoginPWA::class.java)
        // The phone field is prefilled with the logged-in number.
        assertEquals("13800000001", a.view<TextView>(R.id.et_tel_clpw).text.toString())
        a.sms(R.id.tv_getyzm_clpw, "13800000001", R.id.et_yzm_clpw)
        a.view<TextView>(R.id.et_newpw_clpw).text = "654321"
        a.view<View>(R.id.btn_ok_clpw).performClick()
        // After the change the app returns to LoginA, and only the new password is then used to
        // log in.
        next(LoginA::class.java)
        assertEquals("654321", user("13800000001")["pwd"].asString)
        login("13800000001", "654321")
    }

    @Test
    fun loginPasswordScreenRefusesMissingInput() {
        settings().view<View>(R.id.lay_loginPw_set).performClick()
        val a = next(ChangeLoginPWA::class.java)
        // Clears the prefilled phone so all three fields start empty. Each round clicks confirm,
        // expects the message for the first empty field, then fills that field. The messages
        // therefore reveal the order of checks: phone, code, new password.
        a.view<TextView>(R.id.et_tel_clpw).text = ""
        for ((field, message) in listOf(R.id.et_tel_clpw to "请输入手机号！", R.id.et_yzm_clpw to "请输入验证码！", R.id.et_newpw_clpw to "请输入新密码！")) {
            a.view<View>(R.id.btn_ok_clpw).performClick()
            assertEquals(message, toast())
            a.view<TextView>(field).text = "1380000000"
        }
    }

    @Test
    fun wechatBindsAndUnbindsFollowingTheServer() {
        // The property supplies the WeChat account id that ends up in the user's wechat field.
        // Being JVM-wide, it is cleared in the finally block even when an assert fails.
        System.setProperty(Platform.ACCOUNT_PROPERTY, "wx-union-1")
        try {
            settings().view<View>(R.id.lay_bind_set).performClick()
            val a = next(BindOtherA::class.java)
            // The label follows the server's state: 未绑定 before binding, 已绑定 once the user row
            // holds the id.
            until("state") { a.view<TextView>(R.id.tv_bo).text.toString() == "未绑定" }
            a.view<View>(R.id.lay_wx_bo).performClick()
            until("bound") { a.view<TextView>(R.id.tv_bo).text.toString() == "已绑定" }
            assertEquals("wx-union-1", user("13800000001")["wechat"].asString)
            // Clicking while bound asks for confirmation before unbinding, and unbinding empties
            // the wechat field.
            a.view<View>(R.id.lay_wx_bo).performClick()
            dialogClick("确定")
            until("unbound") { a.view<TextView>(R.id.tv_bo).text.toString() == "未绑定" }
            assertEquals("", user("13800000001")["wechat"].asString)
        } finally {
            System.clearProperty(Platform.ACCOUNT_PROPERTY)
        }
    }

    @Test
    fun updateCheckSaysNewestThenOffersAForcedUpdateAndDownloadsIt() {
        val set = settings()
        set.view<View>(R.id.lay_version_set).performClick()
        // With the stub's current version row, the check reports the app as up to date.
        until("newest") { toast() == "已是最新版本啦~" }
        // 64 KB of bytes that repeat 0 to 255, so index 256 holds 0 again. A truncated or shifted
        // download fails the content check below.
        val apk = ByteArray(64 * 1024) { it.toByte() }
        StubServer.FILES["/files/app-1.0.1.apk"] = apk
        // Raises the server version and sets must to 1, which makes the offered update forced.
        StubServer.db.getAsJsonObject("version").apply {
            addProperty("version", "1.0.1"); addProperty("must", "1"); addProperty("log", "修复问题")
            addProperty("url", System.getProperty(com.leifu.mvpkotlin.net.rx.RetrofitManager.BASE_PROPERTY) + "/files/app-1.0.1.apk")
        }
        // The download needs storage and network permissions and the install needs package
        // installs allowed. StatFs is given stats for the APK folder so a free-space lookup there
        // gets numbers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        org.robolectric.shadows.ShadowStatFs.registerStats(com.pelromex.app.share.Const.Data_APK, 1000, 1000, 1000)
        set.view<View>(R.id.lay_version_set).performClick()
        until("the update dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_sure)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("1.0.1", "修复问题")))
        // A forced update hides the cancel button, leaving only the confirm button.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancle).visibility)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The APK name is fixed text followed by the server version.
        val file = File(com.pelromex.app.share.Const.Data_APK, "ChaoJiLong_1.0.1.apk")
        until("the download") { file.length() == apk.size.toLong() && file.readBytes().contentEquals(apk) }
        // Drains the recorded started intents until one carries the APK MIME type, which is the
        // install request.
        until("the installer") {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .any { it.type == "application/vnd.android.package-archive" }
        }
        // the home screen offers the next version at its start, and 立即更新 downloads it
        StubServer.FILES["/files/app-1.0.2.apk"] = apk
        // Only version and url change. The must flag stays 1 from the earlier update.
        StubServer.db.getAsJsonObject("version").apply { addProperty("version", "1.0.2"); addProperty("url", get("url").asString.replace("1.0.1", "1.0.2")) }
        open(com.pelromex.app.ui.MainActivity::class.java)
        // Waits for a dialog other than the settings screen's one, which MainActivity shows at
        // start.
        until("the update dialog at start") { ShadowDialog.getLatestDialog().let { it !== dialog && it.findViewById<View>(R.id.tv_sure)?.isShown == true } }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val next = File(com.pelromex.app.share.Const.Data_APK, "ChaoJiLong_1.0.2.apk")
        until("the download at start") { next.length() == apk.size.toLong() }
    }

    @Test
    fun updateCheckComparesTheVersionsPartByPart() {
        val set = settings()
        // The server version 1.1 has fewer parts than the installed version. The dialog appearing
        // shows the check compares the versions part by part, here with only the storage
        // permissions granted.
        StubServer.db.getAsJsonObject("version").addProperty("version", "1.1")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        set.view<View>(R.id.lay_version_set).performClick()
        until("the update dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_sure)?.isShown == true }
    }

    @Test
    fun clearingTheCacheLowersTheSizeShown() {
        val app = RuntimeEnvironment.getApplication()
        // 300 KB of junk in the cache directory, so the size shown reads in KB and is at least
        // 300.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(300 * 1024))
        val set = settings()
        val before = set.view<TextView>(R.id.tv_cache_set).text.toString()
        assertTrue(before, before.endsWith("KB") && before.removeSuffix("KB").toDouble() >= 300)
        set.view<View>(R.id.lay_cache_set).performClick()
        dialogClick("确定")
        until("cleared") { toastText() == "✓ 清除成功" }
        val after = set.view<TextView>(R.id.tv_cache_set).text.toString()
        // After clearing, the size falls below 1 KB and is shown with a plain B unit.
        assertTrue(after, after.endsWith("B") && !after.endsWith("KB") && !after.endsWith("MB"))
    }

    @Test
    fun pushSwitchTellsJPushAndKeepsTheSetting() {
        val main = mine()
        main.view<View>(R.id.img_right_fg04).performClick()
        val set = next(SettingA::class.java)
        // Push starts enabled. Turning the switch off must stop JPush, and the off state must
        // survive closing and reopening the settings screen.
        assertTrue(set.view<CompoundButton>(R.id.swirch_msg_set).isChecked)
        set.view<CompoundButton>(R.id.swirch_msg_set).performClick()
        assertTrue(JPushInterface.isPushStopped(set))
        set.finish()
        main.view<View>(R.id.img_right_fg04).performClick()
        val again = next(SettingA::class.java)
        assertEquals(false, again.view<CompoundButton>(R.id.swirch_msg_set).isChecked)
        again.view<CompoundButton>(R.id.swirch_msg_set).performClick()
        // Switching back on must resume JPush.
        assertEquals(false, JPushInterface.isPushStopped(again))
    }

    @Test
    fun helpCentreArticleAndPrivacyPolicyOpen() {
        // Adds nine help rows, ids 5 to 13, beyond the stub's own. The list reaches 13 items only
        // after autoLoadMore fetches the second page, so the stub holds four rows that fit on page
        // 1.
        for (i in 5..13) StubServer.table("helps").add(JsonObject().apply { addProperty("id", "$i"); addProperty("title", "问题$i") })
        val set = settings()
        set.view<View>(R.id.lay_help_set).performClick()
        val help = next(HelpListA::class.java)
        until("help list") { texts(help).containsAll(listOf("如何添加站房", "提现多久到账")) }
        help.view<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_help).autoLoadMore()
        until("page 2 after page 1") { help.view<RecyclerView>(R.id.rlv_help).adapter!!.itemCount == 13 }
        // Row 1 opens the article with id 2, as the URL loaded into the WebView shows.
        rows(help.view<RecyclerView>(R.id.rlv_help))[1].performClick()
        val article = next(WebCommentA::class.java)
        assertEquals("https://h5.backend.example/help/2.html", shadowOf(article.view<WebView>(R.id.web_base)).lastLoadedUrl)
        // The settings screen is still alive under the article, so its privacy row can be clicked
        // directly.
        set.view<View>(R.id.lay_privacy_set).performClick()
        val privacy = next(WebCommentA::class.java)
        until("the policy") { shadowOf(privacy.view<WebView>(R.id.web_base)).lastLoadedUrl == "https://h5.backend.example/doc/agreement.html" }
    }

    @Test
    fun aboutUsShowsVersionAndCompanyDetails() {
        mine().view<View>(R.id.lay_aboutUs_fg04).performClick()
        val a = next(AboutUSA::class.java)
        // Checks the version label and the contact details shown, all as plain texts of the
        // screen.
        assertTrue(texts(a).containsAll(listOf("V1.0.0版本", "https://www.backend.example", "0755-00000000", "0755-00000001",
            "service@backend.example", "深圳市南山区科技园")))
    }
}
