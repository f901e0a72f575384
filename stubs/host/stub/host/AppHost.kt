/*
 * Stand-in for the device that hosts the app: Robolectric. Starts the stand-in backend, launches
 * the manifest's launcher with MyApp as the application, runs the main looper and prints the visible
 * texts of each screen: WelcomeA (with the agreement dialog on a first start), then after 同意 the
 * ad screen, then MainActivity and its four tabs. Run it with the README's start command.
 */
package stub.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun run() {
        val port = StubServer.start(Integer.getInteger("stub.server.port", 0))
        System.setProperty(RetrofitManager.BASE_PROPERTY, "http://127.0.0.1:$port")
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        run(2000)
        show(screen)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            show(dialog)
            dialog.findViewById<View>(R.id.tv_agree_da).performClick()
        }
        while (true) {
            var intent: Intent? = null
            // A device launches a started screen itself; here it shows only when built from the
            // recorded intent, and the chain ends after 400 × 25 ms = 10 s with no start.
            for (i in 0 until 400) {
                run(25)
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
            }
            if (intent == null) break
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            run(2000)
            show(screen)
            if (screen.javaClass.simpleName == "MainActivity") break
        }
        for (tab in listOf(R.id.rb_main_check_02, R.id.rb_main_check_03, R.id.rb_main_check_04, R.id.rb_main_check_01)) {
            screen.findViewById<View>(tab)?.performClick() ?: break
            run(1500)
            val started = shadowOf(app).nextStartedActivity?.component?.shortClassName
            if (started == ".ui.login.LoginA") println("== tab ${screen.findViewById<TextView>(tab).text}: the login gate opens LoginA")
            else show(screen)
        }
        StubServer.stop()
    }

    /**
     * Unlike a device, where the main looper runs by itself, queued and delayed work runs only
     * inside this loop, 25 ms of looper time per 25 ms of wall time.
     */
    private fun run(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(25)
        }
    }

    private fun show(a: Activity) = println("== ${a.javaClass.simpleName}\n" + texts(a.window.decorView).joinToString(" | "))

    private fun show(d: Dialog) = println("== dialog\n" + texts(d.window!!.decorView).joinToString(" | "))

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString().trim()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
