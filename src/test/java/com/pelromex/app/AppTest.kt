package com.pelromex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalleno.DuLaiDuWang.utils.Preference
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/**
 * Base of the job tests: the app (MyApp, from the manifest) against the stand-in backend, started
 * afresh from its seed for every test and reached through RetrofitManager's host setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startBackend() {
        val port = StubServer.start(0)
        System.setProperty(RetrofitManager.BASE_PROPERTY, "http://127.0.0.1:$port")
        // Preference opens its file once per process; Robolectric makes a new app for each test
        val lazy = Preference::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }.get(null)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, RuntimeEnvironment.getApplication().getSharedPreferences("SuperDragon", 0))
        // RxTool's fast-click guard keeps the last click time of an earlier test's clock
        com.tamsiree.rxkit.RxTool::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        // RxActivityTool's stack keeps the screens of earlier tests, which Robolectric never destroys
        (com.tamsiree.rxkit.RxActivityTool::class.java.getDeclaredField("activityStack").apply { isAccessible = true }.get(null) as java.util.Stack<*>).clear()
    }

    @After
    fun stopBackend() {
        // ends the timers (10 s polls, countdowns) of this test's screens, which Robolectric leaves alive
        io.reactivex.schedulers.Schedulers.shutdown()
        io.reactivex.schedulers.Schedulers.start()
        StubServer.stop()
        System.clearProperty(RetrofitManager.BASE_PROPERTY)
    }

    /** Runs the main looper, letting time pass, until [done] holds; fails after [ms]. */
    fun until(what: String, ms: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for: $what")
            Thread.sleep(20)
        }
    }

    /** The screen of class [cls] that the app started (as the system starts it); other starts are passed over. */
    fun <T : Activity> next(cls: Class<T>): T {
        var intent: android.content.Intent? = null
        until("${cls.simpleName} to be started") {
            while (true) {
                val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (i.component?.className == cls.name) intent = i
            }
            intent != null
        }
        val screen = Robolectric.buildActivity(cls, intent).setup().get()
        // BaseA drops a second start of one screen within a second; a person is slower than that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return screen
    }

    /** Opens [cls] the way the app's own screens open it, with [setup] filling the intent. */
    fun <T : Activity> open(cls: Class<T>, setup: android.content.Intent.() -> Unit = {}): T {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), cls).apply(setup)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on [root]. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(a: Activity): List<String> = texts(a.window.decorView)

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Asks for a code by the screen's [button], waits until the app has shown the server's answer, and types the code. */
    fun Activity.sms(button: Int, phone: String, field: Int) {
        val shown = ShadowToast.shownToastCount()
        view<View>(button).performClick()
        until("the SMS to $phone") { ShadowToast.shownToastCount() > shown && StubServer.smsCode(phone).isNotEmpty() }
        view<TextView>(field).text = StubServer.smsCode(phone)
    }

    /** Starts the launcher WelcomeA as the system does, agrees to the terms and passes the ad: the home screen. */
    fun startToMain(): com.pelromex.app.ui.MainActivity {
        Robolectric.buildActivity(com.pelromex.app.ui.login.WelcomeA::class.java).setup()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree_da).performClick()
        next(com.pelromex.app.ui.login.AdFlashA::class.java)
        return next(com.pelromex.app.ui.MainActivity::class.java)
    }

    /** Logs in through LoginA as the user does and waits for the token. */
    fun login(phone: String = "13800000001", password: String = "123456") {
        val a = open(com.pelromex.app.ui.login.LoginA::class.java)
        a.view<TextView>(R.id.et_account_login).text = phone
        a.view<TextView>(R.id.et_pw_login).text = password
        a.view<View>(R.id.btn_login).performClick()
        until("login") { com.pelromex.app.utils.LUtils.JudgeUserLogin() }
    }
}
