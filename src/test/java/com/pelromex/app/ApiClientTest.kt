/*
 * Exercises the app's network client (RetrofitManager's service, RxManage's transformer and
 * BaseResourceObserver) against a JDK HttpServer on a free local port. The server answers every
 * request with whatever JSON `answer` holds. `start` brings the server up, points the client at it
 * and registers this class on the default EventBus; `stop` undoes these steps in reverse order.
 * `call` sets the answer, subscribes the way the screens do and idles the main looper until the
 * observer reports. The tests check that data and error codes reach the caller, that code 10004
 * posts a logout event, and that the token header only goes out once a token is stored.
 */
package com.pelromex.app

import android.os.Looper
import com.jalleno.DuLaiDuWang.utils.Preference
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.RegResultM
import com.pelromex.app.Beans.UserInfoM
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The app's client (RetrofitManager + RxManage + BaseResourceObserver) against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApp::class)
class ApiClientTest {
    /**
     * Created anew in each `start`, so every test gets its own port.
     */
    private lateinit var server: HttpServer
    /**
     * Body of every response; `call` sets it before subscribing, and the handler reads it on the
     * server's thread when the request arrives.
     */
    private var answer = ""
    /**
     * Token header of each /v1/user/info request in arrival order; `getFirst` yields null when the
     * header is absent, so a request made before login records null.
     */
    private val tokens = mutableListOf<String?>()
    /**
     * Names of the MessageEvents posted while this test is registered, checked to see which answer
     * codes post an event.
     */
    private val events = mutableListOf<String>()

    /**
     * Registered in `start`, so it records only events posted during the current test.
     */
    @Subscribe
    fun onEvent(e: MessageEvent) {
        events.add(e.name)
    }

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, read back through `server.address.port` below.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Context "/" matches every path, so one handler serves the login and the user-info calls
        // alike.
        server.createContext("/") { ex ->
            // only this test's calls: screens left by other tests may still poll
            if (ex.requestURI.path == "/v1/user/info") tokens.add(ex.requestHeaders.getFirst("token"))
            val body = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, not the character count: an answer with Chinese text
            // takes more bytes than characters in UTF-8, and a shorter length would cut it off.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Points the client at this server through the property named by
        // RetrofitManager.BASE_PROPERTY; `stop` clears it again.
        System.setProperty(RetrofitManager.BASE_PROPERTY, "http://127.0.0.1:${server.address.port}")
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        // Unregisters first so that events from later tests are not recorded here; `stop(0)`
        // closes the server without waiting for open exchanges.
        EventBus.getDefault().unregister(this)
        server.stop(0)
        System.clearProperty(RetrofitManager.BASE_PROPERTY)
    }

    /** Runs the call as the screens do; returns the bean, or the observer's error code and text. */
    private fun <T> call(answer: String, request: Observable<HttpResult<T>>): Any? {
        // Must be set before subscribing, because the handler reads it when the request arrives.
        this.answer = answer
        // Null means no answer yet. A success whose `data` is null also leaves it null, so the
        // loop below then runs its full 10 seconds and returns null.
        var result: Any? = null
        request.compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<T>>() {
                // The observer gives the answer code as the exception message and the answer text
                // as `error`; for example, code 10001 with a wrong-password message turns into
                // "10001: " followed by that message.
                override fun onMyError(e: Throwable, error: String) {
                    result = "${e.message}: $error"
                }

                override fun onNext(t: HttpResult<T>) {
                    result = t.data
                }
            })
        // The wait gives up after ten seconds and returns whatever result holds by then.
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            // Runs the tasks queued on the main looper, where the observer's callbacks are
            // delivered, so `result` can be set.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun answerCodesReachTheCaller() {
        val login = mapOf("mobile" to "13800000000", "pwd" to "x")
        // Code 200 goes to `onNext`, and the `data` object is read as a RegResultM with token
        // "t1".
        val ok = call("""{"code":200,"msg":"ok","data":{"token":"t1","uid":"7"}}""", RetrofitManager.getApiService().API_Login(login))
        assertEquals("t1", (ok as RegResultM).token)

        val refused = call("""{"code":10001,"msg":"密码错误","data":null}""", RetrofitManager.apiService.API_Login(login))
        assertEquals("10001: 密码错误", refused)
        // A refused login reaches the caller as an error but posts no event.
        assertEquals(listOf<String>(), events)

        // Code 10004 also gives an error to the caller, and additionally posts EB_ExitByOther,
        // which `onEvent` records.
        val kicked = call("""{"code":10004,"msg":"请重新登录","data":null}""", RetrofitManager.apiService.API_UserInfo())
        assertEquals("10004: 请重新登录", kicked)
        assertEquals(listOf("EB_ExitByOther"), events)
    }

    @Test
    fun tokenGoesOutAfterLogin() {
        val user = """{"code":200,"msg":"ok","data":{"uid":"7"}}"""
        // No token is stored yet, so this request records null in `tokens`.
        call(user, RetrofitManager.apiService.API_UserInfo())
        // what LoginA does with the token of a successful login
        var strToken by Preference("Token", "")
        // Writing through the Preference delegate stores the token that the next request sends in
        // its "token" header.
        strToken = "t1"
        assertEquals("7", (call(user, RetrofitManager.apiService.API_UserInfo()) as UserInfoM).uid)
        // The header was absent before the token was stored and carries "t1" after it.
        assertEquals(listOf(null, "t1"), tokens)
        // Clears the stored login again so that the token does not reach later tests.
        Preference.resetuserinfo()
    }
}
