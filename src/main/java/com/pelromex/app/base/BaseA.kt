/*
 * Provides a base activity that screens extend. It places each subclass layout inside a shared
 * frame with a toolbar, styles the status bar and the pull-to-refresh header and footer, and feeds
 * lifecycle events into an Rx subject so subclasses can bind their streams. onCreate runs its
 * steps in a fixed order: portrait lock, base layout, the MVP hook, view setup, then registration
 * with the activity stack, the event bus (when useEventBus returns true) and the network observer.
 * onDestroy undoes these registrations. Network changes are posted as bus messages and come back
 * through onEventBus to checkNetwork, which stores the last state in preferences; bus messages
 * also close screens on logout, login or returning home.
 */
package com.pelromex.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.gyf.immersionbar.ImmersionBar
import com.jalleno.DuLaiDuWang.utils.Preference
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.pelromex.app.R
import com.pelromex.app.ui.MainActivity
import com.pelromex.app.ui.login.LoginA
import com.pelromex.app.utils.DynamicTimeFormat
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.LoadingUtil
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.network.NetChangeObserver
import com.pelromex.app.utils.network.NetStateReceiver
import com.pelromex.app.utils.network.NetUtils
import com.pelromex.app.widget.WaitDialog
import com.pelromex.app.widget.alerterTop.Alerter
import com.pelromex.app.widget.alerterTop.OnHideAlertListener
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxActivityTool
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseA : AppCompatActivity(), View.OnClickListener , LifecycleProvider<ActivityEvent> {

    // ------------------------------------- 基础方法开始 ----------------------------------------------------

    open fun initMVP() {}

    // ------------------------------------- 基础方法结束 ----------------------------------------------------

    open fun DoClick(v: View) {}

    override fun onClick(v: View?) {
    }

    /**
     * Starts at 1; nothing in this class changes it.
     */
    var pageNum = 1

    open fun ReGetData() {}

    /**
     * checkNetwork calls this only when a connection returns and the stored "has_network" flag
     * differs from the new state.
     */
    open fun doReConnected() {
        ReGetData()
    }

    //是否开启网络提示 默认开启
    open fun enableNetworkTip(): Boolean {
        return true
    }

    private var imm: InputMethodManager? = null
    /**
     * onCreate reassigns this to the activity itself before any hook runs. showToast, showDialog
     * and the refresh setup read it, so they need onCreate to have reached that point.
     */
    var baseContext: Activity = Activity()
    // Other names the screens use for baseContext.
    val baseContext_: Activity get() = baseContext
    /**
     * The JvmName keeps this getter from clashing on the JVM with the getBaseContext_2 function
     * below, since both would otherwise be named getBaseContext_2.
     */
    @get:JvmName("baseContext2") val baseContext_2: Activity get() = baseContext
    fun getBaseContext_2(): Activity = baseContext

    private var mWaitDialog: WaitDialog? = null
    var mClassicsHeader: ClassicsHeader? = null
    var mClassicsFooter: BallPulseFooter? = null

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, which lets
     * bindToLifecycle work out the matching end event.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    /**
     * Last intent target and uptime used by startActivitySelfCheck.
     */
    private var mActivityJumpTag: String? = null
    private var mActivityJumpTime: Long = 0


    open fun useEventBus() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        RxDeviceTool.setPortrait(this)
        super.onCreate(savedInstanceState)
        // Calls super directly because the override below adds views into lay_root_base, which
        // only exists once this frame is inflated.
        super.setContentView(R.layout.activity_base)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)
        baseContext = this@BaseA

        // CREATE is emitted before the hooks run, so streams bound inside initMVP already see a
        // lifecycle state.
        lifecycleSubject.onNext(ActivityEvent.CREATE)

        initMVP()
        initView()
        initConfig()

    }
    // ================================= 基本设置===========================================================
    private fun initView() {

        initToolBar()

        initImmerBar()

        // The shared back button just finishes the activity.
        findViewById<TextView>(R.id.img_base_back).setOnClickListener { this@BaseA.finish() }

        initSmartRefresh()
        initSmartRefreshValue()

    }

    // --------------------------------------- 顶部绑定 ----------------------------------------------------------------


    var mImmersionBar: ImmersionBar? = null
    /**
     * When isSet is false, the method returns early only if currentActivity() did not throw. If it
     * throws, the trace is printed and setup continues whatever isSet is. isDark turns on dark
     * status bar text.
     */
    fun initImmerBar(isDark: Boolean = false, isSet: Boolean = true) {
        try {
            RxActivityTool.currentActivity()
            if (!isSet) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //初始化沉浸式
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.titleBar(findViewById<Toolbar>(R.id.toolbar))?.statusBarDarkFont(isDark, 0.2f)?.init()
    }


    fun initImmKeybord() {
        // Has an effect only after initImmerBar has created mImmersionBar.
        mImmersionBar?.keyboardEnable(true)?.init()
    }

    override fun setContentView(view: View) {
        // A height of 0 with top tied to the app bar's bottom and bottom tied to the root's bottom
        // stretches the content over exactly the space below the toolbar.
        val params = ConstraintLayout.LayoutParams(
            LinearLayout.LayoutParams
                .MATCH_PARENT, 0
        )
        params.topToBottom = R.id.lay_appbar
        params.leftToLeft = R.id.lay_root_base
        params.bottomToBottom = R.id.lay_root_base
        view.layoutParams = params
        (findViewById<View>(R.id.lay_root_base) as ConstraintLayout).addView(view)
    }


    override fun setContentView(layoutId: Int) {
        // Inflating with a null parent drops the layout's own root params; the overload above
        // replaces them.
        val view = View.inflate(this, layoutId, null)
        setContentView(view)
    }

    // --------------------------------------- 顶部绑定 ----------------------------------------------------------------
    private fun initToolBar() {
        // DISPLAY_SHOW_CUSTOM alone clears the default title flag, so only tv_base_title shows a
        // title.
        setSupportActionBar(findViewById(R.id.toolbar))
        //取消默认显示标题
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
    }

    fun SetToolBarVisiabale(isShow: Boolean) {

        findViewById<LinearLayout>(R.id.lay_appbar)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.lay_appbar)?.visibility = View.GONE
        // This last assignment decides the final visibility.
        findViewById<LinearLayout>(R.id.lay_appbar)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun  initTitle(strTitle: String, strRight1: String = "") {
        findViewById<TextView>(R.id.tv_base_title).text = strTitle
        // An empty strRight1 hides the right text. For example, initTitle("A") shows only the
        // title, and initTitle("A", "Save") shows both.
        if (!TextUtils.isEmpty(strRight1)) {
            findViewById<TextView>(R.id.tv_base_right).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_base_right).text = strRight1
        } else {
            findViewById<TextView>(R.id.tv_base_right).visibility = View.GONE
        }
    }
    // 加入Activity管理
    private fun initConfig() {

        // Registering here is what lets RxActivityTool.currentActivity() return this screen
        // elsewhere in the class.
        RxActivityTool.addActivity(this@BaseA)

        if (useEventBus()) { EventBus.getDefault().register(this@BaseA) }

        initNetWork()
    }

    // ========================================  网络监听  =======================================================

    private var netObserver: NetChangeObserver? = null

    private fun initNetWork() {
        // The observer only posts bus events, so every registered activity handles the change
        // through its own onEventBus. A connect call with a null type posts nothing.
        netObserver = object : NetChangeObserver {
            override fun onNetConnected(type: NetUtils.NetType?) {
                type?.let {
                    EventBus.getDefault().post(MessageEvent("EB_NetConnectState", type.name, type = 1))
                }
            }

            override fun onNetDisConnect() {
                EventBus.getDefault().post(MessageEvent("EB_NetConnectState", type = 0))
            }
        }
        NetStateReceiver.registerObserver(netObserver)
    }


    private fun checkNetwork(isConnected: Boolean) {
        try {
            if (enableNetworkTip()) {
                if (isConnected) {
                    // Example: stored false and now connected gives doReConnected(); stored true
                    // and connected again skips it.
                    if (PreferencesUtils.getBoolean(this@BaseA, "has_network") != isConnected)
                        doReConnected()
                    if (Alerter.isShowing()) {
                        Alerter.hide()
                    }
                } else {
                    ShowTopAlaret()
                }
            } else {
                //在登录页时发送网络失败事件
                if (RxActivityTool.currentActivity() is LoginA && useEventBus())
                    // With tips disabled, this sticky event is posted whenever LoginA is on top,
                    // whether the network went up or down.
                    EventBus.getDefault().postSticky(MessageEvent("EB_NetFailed2Main", type = 1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val isShowing = Alerter.isShowing()
            if (isShowing) {
                Alerter.hide()
            }
        } finally {
            // Runs on every path, including after an exception, so the next call compares against
            // this state.
            PreferencesUtils.putBoolean(baseContext, "has_network", isConnected)
        }

    }


    open fun ShowTopAlaret() {
        // The alert attaches to whichever activity is on top, which may not be this one.
        val activity = RxActivityTool.currentActivity()
        activity ?: return
        Alerter.create(activity)
            .setTitle("提示")
            .setText("当前网络异常，请您检查网络设置")
            .setIcon(R.drawable.alerter_ic_notifications_svg)
            .setBackgroundColorRes(R.color.prompt_warning)
            .setDuration(5000)
            .enableSwipeToDismiss()
            .setOnClickListener {
                // Tapping the alert opens Wi-Fi settings and dismisses the alert.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
                Alerter.hide()
            }
            .setOnHideListener(object : OnHideAlertListener {
                override fun onHide() {
                    LgU.d("弹框 藏起来了")
                    // Hiding the alert, by timeout after 5000 ms, by swipe or by tap, posts
                    // EB_NetFailed2Main with type 2.
                    if (useEventBus()) EventBus.getDefault().post(MessageEvent("EB_NetFailed2Main", type = 2))
                }
            })
            ?.show()
    }


    private fun initShareSDK() {

    }

    fun showToast(strMsg: String?) = showToast(baseContext, strMsg)

    fun showToast(context: Context?, strMsg: String?) {
        // Null, empty or whitespace-only messages show nothing.
        if (strMsg.isNullOrBlank())
            return
        ToastUtils.showToask(baseContext, strMsg)
    }

    // 防止短时间内重复跳转同一页面
    protected fun startActivitySelfCheck(intent: Intent): Boolean {
        var result = true
        // The tag is the target class name, else the action. An intent with neither is always
        // allowed and is not recorded.
        val tag = if (intent.component != null) {
            intent.component!!.className
        } else if (intent.action != null) {
            intent.action
        } else {
            return true
        }
        // Example: same tag at 5000 ms and again at 5600 ms gives 5000 >= 4600, so it is blocked.
        // At 6200 ms, 5000 >= 5200 fails, so it is allowed.
        if (tag == mActivityJumpTag && mActivityJumpTime >= SystemClock.uptimeMillis() - 1000) {
            result = false
        }
        // The time is updated even when a jump is blocked, so rapid repeated taps keep the
        // one-second window moving.
        mActivityJumpTag = tag
        mActivityJumpTime = SystemClock.uptimeMillis()
        return result
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // A null intent throws here through !! before any check.
        if (startActivitySelfCheck(intent!!)) {
            super.startActivityForResult(intent, requestCode)
        }
    }

    // ------------------------------- 资源释放 ----------------------------------------
    override fun onDestroy() {
        // DESTROY goes out first, so streams bound until destroy end before the teardown below.
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        mWaitDialog?.dismiss()
        NetStateReceiver.unregisterObserver(netObserver)
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        RxActivityTool.removeActivity(this)
        ToastUtils.hideToask()

    }

    /**
     * The keyboard is hidden after super.finish() returns; the window is still present at that
     * point.
     */
    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }
    //关闭输入法
    fun hideSoftKeyBoard() {
        val localView = currentFocus
        // The InputMethodManager is fetched once and cached. With no focused view nothing is
        // hidden.
        if (imm == null)
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.let {
            if (localView != null)
                imm!!.hideSoftInputFromWindow(localView.windowToken, 2)
        }
    }
    /**
     * 隐藏输入法
     * @param context
     * @param edit
     */
    fun hideSoftInput(context: Context, edit: EditText) {
        // Clearing focus first keeps the field from holding focus after the keyboard closes.
        edit.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edit.windowToken, 0)
    }

    /**
     * Sticky means a newly registered activity also receives the most recent sticky MessageEvent
     * at registration.
     */
    @Subscribe(sticky = true)
    open fun onEventBus(message: MessageEvent) {
        val name = message.name
        LgU.d("收到 回调消息" + name + "  " + message.type)
        if (TextUtils.isEmpty(name)) {
            return
        }
        // The comparisons use the exact runtime class, so a subclass of MainActivity or LoginA
        // does not count as either.
        val current = this.javaClass
        if (TextUtils.equals(name, "EB_ExitLogin")) {
            LgU.d("当前activity ：" + current)
            if (current != MainActivity::class.java && current != LoginA::class.java) {
                this@BaseA.finish()
            }
        } else if (TextUtils.equals(name, "EB_ResetPW")) {
            LgU.d("当前activity ：" + current)
            if (current != MainActivity::class.java && current != LoginA::class.java) {
                this@BaseA.finish()
            }
        } else if (TextUtils.equals(name, "EB_LoginSuccess")) {
            LgU.d("当前activity ：" + current)
            if (current === LoginA::class.java) {
                this@BaseA.finish()
            }
        } else if (TextUtils.equals(name, "EB_BackHome")) {
            LgU.d("当前activity ：" + current)
            if (current !== MainActivity::class.java) {
                this@BaseA.finish()
            }

        } else if (TextUtils.equals(name, "EB_NetConnectState")) {
            // Type 1 means connected; any other type is treated as disconnected.
            if (message.type == 1) {
                TLog.e("有网了！ " + message.password01)
                checkNetwork(true)
            } else {
                TLog.e("断网了！ ")
                checkNetwork(false)
            }
        }
    }

    /**
     * 退出登录
     */
    fun  ExitLoginSet() {

        initShareSDK()

        //退出极光推送
        ExitJpush()

        //重置SharePreference
        PreferencesUtils.resetuserinfo(baseContext)
        Preference.resetuserinfo()

        if (useEventBus()) {
            EventBus.getDefault().post(MessageEvent("EB_ExitLogin", type = 1))
            EventBus.getDefault().post(MessageEvent("EB_Back2Home", type = 1))
        }
    }

    /**
     * 显示加载dialog
     */
    fun showDialog(isCancle: Boolean = true, strMsg: String? = resources.getString(R.string.loadingmess)) {

        // The dialog is built once. strMsg only matters on that first call, and an empty one falls
        // back to the loading string.
        if (mWaitDialog == null)
            mWaitDialog = WaitDialog.setDialog(
                baseContext,
                if (TextUtils.isEmpty(strMsg)) resources.getString(R.string.loadingmess) else strMsg, null
            )

        mWaitDialog?.apply {
            setCancelable(isCancle)
            show()
        }
    }

    /**
     * 隐藏加载dialog
     */
    fun hideDialog() {
        if (mWaitDialog == null)
            return

        if (mWaitDialog!!.isShowing) {
            // Dismissal waits 200 ms and re-reads mWaitDialog, so it tolerates the field being
            // cleared meanwhile.
            Handler().postDelayed({ mWaitDialog?.dismiss() }, 200)
        }
    }


    fun initJpushNologin() {
        // Sets an empty alias and an empty tag set on the push service for this device.
        JPushInterface.setAlias(baseContext, -1, "")
        val tags = LinkedHashSet<String>()
        JPushInterface.setTags(baseContext, 10086, tags)
    }

    /**
     * 退出极光推送
     */
    fun ExitJpush() {
        initJpushNologin()
    }

//<editor-fold desc="RXlifecycle">

    fun show_Loading() {
        LoadingUtil.showLoading(baseContext, "加载中...")
    }

    fun hide_Loading() {
        LoadingUtil.dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }


    override fun lifecycle(): Observable<ActivityEvent> {
        // hide() exposes the subject as a plain Observable, so callers cannot emit events into it.
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // Streams composed with this end when the given event arrives.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // The end event follows the latest one. For example, binding after RESUME ends at PAUSE,
        // and binding after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity<T>(lifecycleSubject)
    }
//</editor-fold>

    private fun initSmartRefresh() {
        //经典刷新样式
        mClassicsHeader = ClassicsHeader(baseContext)
        mClassicsFooter = BallPulseFooter(baseContext)
        val random = Random()
        // t falls between 0 and 604,799,999 ms, under seven days, which fits in an Int.
        val t = random.nextInt(7 * 24 * 60 * 60 * 1000)
        mClassicsHeader?.let {
            it.setLastUpdateTime(Date(System.currentTimeMillis() - t)) // 模拟上次更新时间
            it.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
            // This second call replaces the SimpleDateFormat set on the line before.
            it.setTimeFormat(DynamicTimeFormat("更新于 %s"))
            it.setEnableLastTime(false)
            //设置样式风格变平移样式
            it.setSpinnerStyle(SpinnerStyle.Translate)
            it.setPrimaryColor(ContextCompat.getColor(baseContext, R.color.white))
        }

        mClassicsFooter?.let {
            it.setAnimatingColor(ContextCompat.getColor(baseContext, R.color.main))
            it.setNormalColor(ContextCompat.getColor(baseContext, R.color.blue))
        }
    }

    private fun initSmartRefreshValue() {

        // These are static fields shared by every ClassicsHeader and ClassicsFooter, so each new
        // activity re-applies them from the current resources.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.srl_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.srl_header_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.srl_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.srl_header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.srl_header_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update)
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.srl_header_update)
        ClassicsHeader.REFRESH_HEADER_SECONDARY = getString(R.string.srl_header_secondary)
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.srl_footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.srl_footer_release)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.srl_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.srl_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.srl_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.srl_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.srl_footer_nothing)

    }

}
