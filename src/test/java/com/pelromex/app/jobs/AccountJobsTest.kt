/*
 * Runs the account flows through the app's screens as a user would, against the server AppTest
 * starts afresh for each test. Each test checks what the app shows (toasts, dialogs, texts, loaded
 * URLs) and what it stores (Preference token and user id, PreferencesUtils flags) or what the
 * server's tables hold afterwards. The helpers type into fields, click by id or by text, wait for
 * a given toast, find a shown dialog, and send raw HTTP to the host the app uses. The check tests
 * blank one field at a time and confirm the server's data is unchanged.
 */
package com.pelromex.app.jobs

import android.app.Activity
import android.app.Dialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.google.gson.JsonObject
import com.jalleno.DuLaiDuWang.utils.Preference
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.AppTest
import com.pelromex.app.R
import com.pelromex.app.ui.Fg01.HomeFG
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.ui.Fg04.set.SettingA
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.ui.dialog.UserAgreementDialog
import com.pelromex.app.ui.login.AdFlashA
import com.pelromex.app.ui.login.BindTelA
import com.pelromex.app.ui.login.ForgetPWA
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.ui.login.RegisterA
import com.pelromex.app.ui.login.WelcomeA
import com.pelromex.app.utils.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.security.Permission
import java.util.Base64

/** First start, splash ad, log in (phone, WeChat), register, password reset, log out, forced log-out. */
class AccountJobsTest : AppTest() {
    /**
     * Read on each use, since Robolectric makes a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Reads "Token" through a fresh Preference delegate on every access, so it reflects the latest
     * write; it is "" when no login is stored.
     */
    private val token: String get() = Preference("Token", "").let { val t: String by it; t }

    /**
     * The first row of the server's "users" table with this mobile; `first` throws when no row
     * matches, which fails the test.
     */
    private fun user(mobile: String): JsonObject =
        StubServer.table("users").map { it.asJsonObject }.first { it["mobile"].asString == mobile }

    /**
     * Builds WelcomeA directly, the way the system starts the launcher; nothing inside the app
     * starts it, so `next` could not find it.
     */
    private fun launch() = Robolectric.buildActivity(WelcomeA::class.java).setup().get()

    /** START: the launcher, the agreement (first start), the ad screen, the home tab. */

    /** The login gate of the Mine tab. */
    private fun gate(main: MainActivity): LoginA {
        // While logged out, tapping the Mine tab makes MainActivity start LoginA; `next` waits for
        // that start and builds the screen.
        main.view<View>(R.id.rb_main_check_04).performClick()
        return next(LoginA::class.java)
    }

    /** Logs in as 13800000001 by the 我的 tab's login gate, as the user does. */
    private fun logInByTheGate(main: MainActivity): LoginA {
        val login = gate(main)
        login.type(R.id.et_account_login to "13800000001", R.id.et_pw_login to "123456")
        login.click(R.id.btn_login)
        // LoginA finishes only after a successful login; a refused login leaves it open and this
        // wait then times out.
        until("logged in") { login.isFinishing }
        return login
    }

    /**
     * Fields are filled in argument order, one text assignment per pair.
     */
    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { view<TextView>(it.first).text = it.second }

    private fun Activity.click(id: Int) = view<View>(id).performClick()

    /**
     * Searches depth-first and clicks the first TextView whose whole text equals `text`; `any`
     * stops at that hit, and the result is false when no view matches.
     */
    private fun clickText(root: View, text: String): Boolean = when {
        root is TextView && root.text.toString() == text -> root.performClick().let { true }
        root is ViewGroup -> (0 until root.childCount).any { clickText(root.getChildAt(it), text) }
        else -> false
    }

    /**
     * Robolectric keeps every dialog ever shown, so this takes the latest one still showing whose
     * visible texts include `text`.
     */
    private fun shownDialog(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains(text) }

    /**
     * Sends a request to the same host as the app, bypassing the app's client. The body is always
     * written, because `doOutput` is set. Reading `inputStream` throws on an error status, which
     * fails the test.
     */
    private fun http(method: String, path: String, body: ByteArray, type: String = "application/x-www-form-urlencoded"): String {
        val c = URL(System.getProperty(RetrofitManager.BASE_PROPERTY) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        c.outputStream.use { it.write(body) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** Runs [action] and waits for the toast [text] that it shows. */
    private fun toastAfter(text: String, action: () -> Unit) {
        // Clears earlier toasts, so a message equal to the previous one only matches once `action`
        // shows it again.
        ShadowToast.reset()
        action()
        until("toast $text") { toast() == text }
    }

    // ---- first start and the agreement ----

    @Test
    fun agreementOpensItsDocumentsAndIsAskedOnlyOnce() {
        launch()
        val dialog = ShadowDialog.getLatestDialog() as UserAgreementDialog
        val note = dialog.findViewById<TextView>(R.id.tv_note_da)
        // The clickable spans are sorted by their start position, so index 0 is the first link in
        // the note and index 1 the second.
        val spans = (note.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) } }
        // Each link must open WebCommentA with its title and load the URL of the "docs" row with
        // the matching tag.
        for ((span, title, tag) in listOf(Triple(spans[0], "服务协议", "2"), Triple(spans[1], "隐私政策", "1"))) {
            span.onClick(note)
            val web = next(WebCommentA::class.java)
            assertEquals(title, web.view<TextView>(R.id.tv_base_title).text.toString())
            val url = StubServer.table("docs").map { it.asJsonObject }.first { it["tag"].asString == tag }["url"].asString
            until("$title page") { shadowOf(web.view<WebView>(R.id.web_base)).lastLoadedUrl == url }
            // Finishing the page returns to the agreement dialog, which is still open for the next
            // link.
            web.finish()
        }
        dialog.findViewById<View>(R.id.tv_agree_da).performClick()
        next(AdFlashA::class.java)
        next(MainActivity::class.java)
        // Agreeing clears the first-start flag, so later starts skip the dialog.
        assertFalse(PreferencesUtils.getBoolean(app, "IsFirst", true))
        // the next start goes on without asking
        launch()
        // The first dialog stays in Robolectric's list, so it is excluded by identity; any other
        // agreement dialog still showing would mean the app asked again.
        assertTrue(ShadowDialog.getShownDialogs().none { it is UserAgreementDialog && it.isShowing && it !== dialog })
        next(AdFlashA::class.java)
    }

    @Test
    fun refusingTheAgreementEndsTheApp() {
        val welcome = launch()
        // Turns `System.exit` into a SecurityException the test can catch, and allows every other
        // permission check; the `finally` block removes the manager again.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancle_da).performClick()
            fail("the app goes on")
        } catch (e: SecurityException) {
            // Refusing exits with status 0.
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(null)
        }
        assertTrue(welcome.isFinishing)
        // The first-start flag is still set, so the agreement is asked again at the next start.
        assertTrue(PreferencesUtils.getBoolean(app, "IsFirst", true))
    }

    // ---- splash ad ----

    @Test
    fun cachedAdShowsWithItsCountdownAndOpensItsTarget() {
        // the server's splash ads, with pictures it serves
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
        // Uploads the decoded picture bytes to the server under /ad/<id>.png and points each
        // banner row's img at that address, so the ad screen loads its pictures from this host.
        for (b in StubServer.table("banners").map { it.asJsonObject }) {
            http("PUT", "/ad/${b["id"].asString}.png", png, "image/png")
            b.addProperty("img", System.getProperty(RetrofitManager.BASE_PROPERTY) + "/ad/${b["id"].asString}.png")
        }
        startToMain()
        // The first start caches the ads under "AdData"; only the later starts show one.
        until("ads cached") { PreferencesUtils.getList2(app, "AdData") != null }
        // second start: the next ad, a product
        launch()
        var ad = next(AdFlashA::class.java)
        // The picture loads asynchronously, so the test waits until the image view has a drawable.
        until("ad picture") { ad.view<ImageView>(R.id.img_bg_aa).drawable != null }
        // The countdown label shows the seconds remaining, and the ad screen stays open while it
        // runs.
        assertTrue(texts(ad).any { it.startsWith("跳过") && it.endsWith("秒") })
        assertFalse(ad.isFinishing)
        ad.click(R.id.lay_bottom_aa)
        val shop = next(ShopDetailA::class.java)
        // A product ad opens ShopDetailA with the product id "601" in "strInfo".
        assertEquals("601", shop.intent.getStringExtra("strInfo"))
        shop.finish()
        // Tapping the countdown label skips the rest of the ad.
        ad.click(R.id.tv_time_flash)
        next(MainActivity::class.java)
        // third start: a web page
        launch()
        ad = next(AdFlashA::class.java)
        ad.click(R.id.lay_bottom_aa)
        val web = next(WebCommentA::class.java)
        until("ad page") { shadowOf(web.view<WebView>(R.id.web_base)).lastLoadedUrl == "https://h5.backend.example/promo/winter.html" }
        // fourth start: the countdown runs out
        launch()
        ad = next(AdFlashA::class.java)
        // Nothing is tapped: the looper time that `until` lets pass inside `next` runs the
        // countdown down, and the screen moves on by itself.
        next(MainActivity::class.java)
        assertTrue(ad.isFinishing)
    }

    // ---- log in with phone and password ----

    @Test
    fun loginStoresTheSessionAndMineShowsTheUser() {
        val main = startToMain()
        logInByTheGate(main)
        assertEquals("登录成功", toast())
        // The stored token is the one the server saved for this user, and "UserID" holds the
        // user's uid "1".
        assertEquals(user("13800000001")["token"].asString, token)
        assertEquals("1", Preference("UserID", "").let { val u: String by it; u })
        main.view<View>(R.id.rb_main_check_04).performClick()
        until("Mine shows the user") { texts(main).contains("张三") }
    }

    @Test
    fun loginChecks() {
        val login = open(LoginA::class.java)
        for ((phone, pw, msg) in listOf(
            Triple("   ", "123456", "请输入手机号！"),
            Triple("12345", "123456", "请输入合法的手机号！"),
            Triple("13800000001", "   ", "请输入密码！"))) {
            // The password goes in first; each round overwrites both fields, so only one input is
            // bad at a time.
            login.type(R.id.et_pw_login to pw, R.id.et_account_login to phone)
            toastAfter(msg) { login.click(R.id.btn_login) }
        }
        // After all three refusals the screen stays open and no token is stored.
        assertFalse(login.isFinishing)
        assertEquals("", token)
    }

    // ---- WeChat login ----

    @Test
    fun newWeChatAccountBindsAPhoneThenLogsStraightIn() {
        // The WeChat login reports the account under this property, which later shows up in the
        // bound user's wechat column; the `finally` block clears it for other tests.
        System.setProperty(Platform.ACCOUNT_PROPERTY, "wx-union-7")
        try {
            var login = gate(startToMain())
            login.click(R.id.img_wxlogin)
            // A WeChat account that no user has bound leads to the phone-binding screen.
            val bind = next(BindTelA::class.java)
            bind.type(R.id.et_tel_bind to "13900000007")
            bind.sms(R.id.tv_yzm_bind, "13900000007", R.id.et_yzm_bind)
            bind.click(R.id.btn_bind)
            // Binding finishes both BindTelA and the LoginA beneath it.
            until("bound and logged in") { bind.isFinishing && login.isFinishing }
            assertEquals("绑定成功", toast())
            val u = user("13900000007")
            assertEquals("wx-union-7", u["wechat"].asString)
            assertEquals(u["token"].asString, token)
            // logged out, the bound account logs straight in
            Preference.resetuserinfo()
            login = open(LoginA::class.java)
            login.click(R.id.img_wxlogin)
            // The bound account now logs in with no binding screen.
            until("logged in") { login.isFinishing }
            assertEquals(user("13900000007")["token"].asString, token)
            // Guards against both tokens being empty, which would make the equality above pass
            // without a login.
            assertTrue(token.isNotEmpty())
        } finally {
            System.clearProperty(Platform.ACCOUNT_PROPERTY)
        }
    }

    @Test
    fun bindChecks() {
        System.setProperty(Platform.ACCOUNT_PROPERTY, "wx-union-8")
        try {
            open(LoginA::class.java).click(R.id.img_wxlogin)
            val bind = next(BindTelA::class.java)
            // Asking for a code with no phone entered is refused before any request goes out.
            toastAfter("请输入手机号！") { bind.click(R.id.tv_yzm_bind) }
            bind.type(R.id.et_yzm_bind to "123456", R.id.et_tel_bind to "   ")
            toastAfter("请输入手机号！") { bind.click(R.id.btn_bind) }
            bind.type(R.id.et_tel_bind to "13900000008", R.id.et_yzm_bind to "   ")
            toastAfter("请输入验证码！") { bind.click(R.id.btn_bind) }
            assertFalse(bind.isFinishing)
            // No user row carries this WeChat id, so a refused bind changed nothing on the server.
            assertTrue(StubServer.table("users").none { it.asJsonObject["wechat"].asString == "wx-union-8" })
        } finally {
            System.clearProperty(Platform.ACCOUNT_PROPERTY)
        }
    }

    // ---- register ----

    @Test
    fun registerLogsTheNewUserIn() {
        val main = startToMain()
        val login = gate(main)
        login.click(R.id.tv_regist_login)
        val reg = next(RegisterA::class.java)
        reg.type(R.id.et_tel_reg to "13900000005")
        reg.sms(R.id.tv_yzm_reg, "13900000005", R.id.et_yzm_reg)
        // The referral code is the existing user's spread_code, so the new user's parent_uid
        // becomes that user's uid "1".
        reg.type(R.id.et_pw_reg to "654321", R.id.et_tjm_reg to user("13800000001")["spread_code"].asString)
        // The agreement box must be ticked, or `registerChecks` shows the register button
        // refusing.
        reg.click(R.id.cb_xieyi_pt)
        reg.click(R.id.btn_reg)
        // Registration finishes RegisterA and the LoginA beneath it, and logs the new user in.
        until("registered") { reg.isFinishing && login.isFinishing }
        assertEquals("注册成功", toast())
        val u = user("13900000005")
        assertEquals(u["token"].asString, token)
        assertEquals("1", u["parent_uid"].asString)
        // The server keeps the password exactly as typed.
        assertEquals("654321", u["pwd"].asString)
        main.view<View>(R.id.rb_main_check_04).performClick()
        // The Mine tab shows the display name the server gives the new account.
        until("Mine shows the new user") { texts(main).contains("用户0005") }
    }

    @Test
    fun registerChecks() {
        open(LoginA::class.java).click(R.id.tv_regist_login)
        val reg = next(RegisterA::class.java)
        // The code button checks the phone field first.
        toastAfter("请输入手机号！") { reg.click(R.id.tv_yzm_reg) }
        reg.type(R.id.et_tel_reg to "13900000005", R.id.et_yzm_reg to "123456", R.id.et_pw_reg to "654321")
        // With every field filled, the unticked agreement is the only reason for a refusal.
        toastAfter("请同意用户注册协议！") { reg.click(R.id.btn_reg) }
        reg.view<CheckBox>(R.id.cb_xieyi_pt).isChecked = true
        for ((field, msg) in listOf(R.id.et_tel_reg to "请输入手机号！", R.id.et_yzm_reg to "请输入验证码！", R.id.et_pw_reg to "请输入登录密码！")) {
            // Each field is blanked alone and then restored, so the toast shows that the check for
            // that particular field fires.
            val kept = reg.view<TextView>(field).text.toString()
            reg.type(field to "   ")
            toastAfter(msg) { reg.click(R.id.btn_reg) }
            reg.type(field to kept)
        }
        // None of the refusals created the user.
        assertTrue(StubServer.table("users").none { it.asJsonObject["mobile"].asString == "13900000005" })
    }

    // ---- reset the password ----

    @Test
    fun resetPasswordBySmsThenOnlyTheNewOneLogsIn() {
        val login = gate(startToMain())
        login.click(R.id.tv_forget_login)
        val forget = next(ForgetPWA::class.java)
        forget.type(R.id.et_tel_fpw to "13800000001")
        forget.sms(R.id.tv_yzm_fpw, "13800000001", R.id.et_yzm_fpw)
        forget.type(R.id.et_pw1_fpw to "abcdef", R.id.et_pw2_fpw to "abcdef")
        forget.click(R.id.btn_fpw)
        until("reset") { forget.isFinishing }
        // The reset finishes ForgetPWA, and the server now holds the new password.
        assertEquals("密码已重置，请重新登录", toast())
        assertEquals("abcdef", user("13800000001")["pwd"].asString)
        login.type(R.id.et_account_login to "13800000001", R.id.et_pw_login to "123456")
        // The old password is now refused.
        toastAfter("密码错误") { login.click(R.id.btn_login) }
        login.type(R.id.et_pw_login to "abcdef")
        login.click(R.id.btn_login)
        until("logged in") { login.isFinishing }
        assertEquals(user("13800000001")["token"].asString, token)
    }

    @Test
    fun resetChecks() {
        open(LoginA::class.java).click(R.id.tv_forget_login)
        val forget = next(ForgetPWA::class.java)
        toastAfter("请输入手机号！") { forget.click(R.id.tv_yzm_fpw) }
        val fields = listOf(R.id.et_tel_fpw to "请输入手机号！", R.id.et_yzm_fpw to "请输入验证码！",
            R.id.et_pw1_fpw to "请输入密码！", R.id.et_pw2_fpw to "请再次输入密码！")
        // All four fields are filled first, so each blank field in the loop below is the only bad
        // input.
        forget.type(R.id.et_tel_fpw to "13800000001", R.id.et_yzm_fpw to "123456", R.id.et_pw1_fpw to "abcdef", R.id.et_pw2_fpw to "abcdef")
        for ((field, msg) in fields) {
            val kept = forget.view<TextView>(field).text.toString()
            forget.type(field to "   ")
            toastAfter(msg) { forget.click(R.id.btn_fpw) }
            forget.type(field to kept)
        }
        // The two passwords differ only in their last character.
        forget.type(R.id.et_pw2_fpw to "abcdeg")
        toastAfter("两次密码不一致！") { forget.click(R.id.btn_fpw) }
        // After all refusals the server still holds the old password.
        assertEquals("123456", user("13800000001")["pwd"].asString)
    }

    // ---- log out ----

    @Test
    fun logOutFromSettingsClearsTheLoginAndClosesTheGate() {
        val main = startToMain()
        logInByTheGate(main)
        main.view<View>(R.id.rb_main_check_04).performClick()
        until("Mine shows the user") { texts(main).contains("张三") }
        main.view<View>(R.id.img_right_fg04).performClick()
        val settings = next(SettingA::class.java)
        settings.click(R.id.btn_exit_set)
        // Logging out asks for confirmation; the dialog's confirm button is found by its text.
        assertTrue(clickText(shownDialog("是否确定退出登录?")!!.window!!.decorView, "确定"))
        next(LoginA::class.java)
        // Confirming clears the token, finishes SettingA and opens LoginA.
        assertEquals("", token)
        assertTrue(settings.isFinishing)
        until("home tab") { main.supportFragmentManager.fragments.any { it.isVisible && it is HomeFG } }
        // The Mine tab is gated again, which shows the app treats itself as logged out.
        gate(main)
    }

    // ---- forced log-out ----

    @Test
    fun loginElsewhereSignsTheAppOut() {
        val main = startToMain()
        logInByTheGate(main)
        val mine = token
        // A second login made straight against the server gives this user a new token, so the one
        // the app holds no longer matches.
        http("POST", "/v1/auth/login", "mobile=13800000001&pwd=123456".toByteArray())
        assertFalse(user("13800000001")["token"].asString == mine)
        main.view<View>(R.id.rb_main_check_04).performClick()
        // The next gated tap reaches the server with the old token; the app then clears its login,
        // opens LoginA and shows a dialog saying the account logged in on another device.
        next(LoginA::class.java)
        until("kicked-out notice") { shownDialog("您的账号在其他设备登录！") != null }
        assertEquals("", token)
    }
}
