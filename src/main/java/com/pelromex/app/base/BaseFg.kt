/*
 * Base class for fragments that load their data lazily: lazyLoad runs once the view exists and the
 * fragment is marked visible, whichever of onViewCreated or setUserVisibleHint comes second.
 * onViewCreated takes the host activity, registers with EventBus when useEventBus allows, and
 * builds the refresh header and footer. It then sets the shared refresh strings, calls initView
 * and tries the lazy load. Network events reach onEventBus, which calls doReConnected and then
 * ReGetData for subclasses to override. onDestroy unregisters from EventBus and hides any toast.
 */
package com.pelromex.app.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.ImmersionFragment
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.pelromex.app.R
import com.pelromex.app.utils.DynamicTimeFormat
import com.pelromex.app.utils.LoadingUtil
import com.pelromex.app.utils.ToastUtils
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply the layout id, initView and lazyLoad; onClick, getData, ReGetData and
 * initImmersionBar do nothing unless overridden.
 */
abstract class BaseFg : ImmersionFragment(), View.OnClickListener {
        /**
         * 网络是否Connected
         */
        var ISNetWork = false

        /**
         * Built by initSmartRefresh during onViewCreated and null before then, so subclasses can
         * attach it to their refresh layout from initView onward.
         */
        var mClassicsFooter: BallPulseFooter? = null
        var mClassicsHeader: ClassicsHeader? = null

        var mImmersionBar: ImmersionBar? = null

        /**
         * Set in onViewCreated and never cleared; with hasLoadData it limits lazyLoad to one call
         * per fragment instance.
         */
        private var isViewPrepare = false
        private var hasLoadData = false

        /**
         * Holds a placeholder Activity until onViewCreated swaps in the host, so toasts or dialogs
         * started earlier get the placeholder. The JvmName rename stops the generated getter from
         * clashing with the explicit getBaseContext below.
         */
        @get:JvmName("baseContextFg") var baseContext: Activity = Activity()
        fun getBaseContext(): Activity = baseContext

        //分页
        var pageNum = 1
        /** 弹窗进入/退出动画 */
        var DialogIn: BounceEnter = BounceEnter()
        var DialogOut: SlideBottomExit = SlideBottomExit()

        /** 重新连接网络 */
        open fun doReConnected() {
                // Delegates to ReGetData, so overriding ReGetData alone is enough to reload after
                // the network comes back.
                ReGetData()
        }

        open fun ReGetData() {
                //刷新重新加载数据
        }


        /**
         * 真正为fragment加载资源文件的地方。fragment会在这个位置将R.layout.file编译的布局添充
         *
         * @return 资源文件的id
         */
        protected abstract fun provideLayoutId(): Int

        abstract fun lazyLoad()


        private var imm: InputMethodManager? = null

        abstract fun initView(root: View)
        open fun getData(isLoad:Boolean=false) {}


        override fun onCreateView(
                inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View {
                return inflater.inflate(provideLayoutId(), null)
        }



        /**
         * Overrides the ImmersionFragment hook with an empty body, so no status-bar styling is
         * applied unless a subclass overrides this.
         */
        override fun initImmersionBar() {
        }

        override fun onViewCreated(
                view: View,
                savedInstanceState: Bundle?
        ) {
                super.onViewCreated(
                        view,
                        savedInstanceState
                )
                // Throws if the fragment has no host activity, so every later use of baseContext
                // in this call gets the real activity.
                baseContext = activity ?: throw NullPointerException()

                // The isRegistered check matters because EventBus throws on a second register,
                // which would happen when the view is recreated for the same instance.
                if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                }
                // Must be set before lazyLoadDataIfPrepared below; otherwise a fragment that is
                // already visible would skip its first load.
                isViewPrepare = true

                //初始化
                initRefresh()
                // Runs after initRefresh so that mClassicsHeader and mClassicsFooter already exist
                // when subclasses wire them in.
                initView(view)
                // Covers the case where setUserVisibleHint(true) arrived before the view existed
                // and so could not load then.
                lazyLoadDataIfPrepared()
        }

        /**
         * Returning false skips both the registration in onViewCreated and the unregister in
         * onDestroy.
         */
        open fun useEventBus(): Boolean {
                return true
        }

        /**
         * 初始化刷新组件及其字符串
         */
        private fun initRefresh() {
                initSmartRefresh()
                initSmartRefreshValue()
        }


        /**
         * 初始化刷新头部和底部
         */
        private fun initSmartRefresh() {
                mClassicsHeader = ClassicsHeader(baseContext)
                mClassicsFooter = BallPulseFooter(baseContext)
                // Picks a random offset of up to just under 604800000 ms, which is 7 × 24 × 3600 ×
                // 1000, or seven days. Subtracting it from now puts the last-update time somewhere
                // in the past week.
                val random = Random().nextInt(604800000)
                mClassicsHeader?.setLastUpdateTime(Date(System.currentTimeMillis() - random))
                mClassicsHeader?.setTimeFormat(
                        SimpleDateFormat(
                                "更新于 MM-dd HH:mm",
                                Locale.CHINA
                        )
                )

                // Replaces the SimpleDateFormat set just above, so DynamicTimeFormat is the format
                // in effect.
                mClassicsHeader?.setTimeFormat(
                        DynamicTimeFormat("更新于 %s")
                )
                // With this off, the last-update time prepared above is not shown.
                mClassicsHeader?.setEnableLastTime(false)
                mClassicsHeader?.setSpinnerStyle(SpinnerStyle.Translate)
                mClassicsHeader?.setPrimaryColor(
                        ContextCompat.getColor(
                                baseContext,
                                R.color.white
                        )
                )

                mClassicsFooter?.setAnimatingColor(
                        ContextCompat.getColor(
                                baseContext,
                                R.color.main
                        )
                )
                mClassicsFooter?.setNormalColor(
                        ContextCompat.getColor(
                                baseContext,
                                R.color.blue
                        )
                )
        }

        /**
         * These are static fields of the library classes, so the texts apply to every
         * ClassicsHeader and ClassicsFooter in the process. Each fragment's onViewCreated writes
         * them again.
         */
        private fun initSmartRefreshValue() {
                /** SmartRefreshLayout */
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


        /**
         * 显示Toast
         */
        fun showToast(strMsg: String?) = showToast(baseContext, strMsg)

        fun showToast(
                context: Context?, strMsg: String?
        ) {
                // Null, empty or whitespace-only messages show nothing.
                if (strMsg == null || strMsg.isBlank()) return
                ToastUtils.showToask(
                        baseContext,
                        strMsg
                )
        }

        override fun setUserVisibleHint(isVisibleToUser: Boolean) {
                super.setUserVisibleHint(isVisibleToUser)
                // Only a true hint tries the load; hiding the fragment again never resets
                // hasLoadData.
                if (isVisibleToUser) {
                        lazyLoadDataIfPrepared()
                }
        }

        private fun lazyLoadDataIfPrepared() {
                // Say the hint arrives first: isViewPrepare is still false, so nothing loads, and
                // onViewCreated calls this again later. hasLoadData is set only after lazyLoad
                // returns, so if lazyLoad throws, the next call retries.
                if (userVisibleHint && isViewPrepare && !hasLoadData) {
                        lazyLoad()
                        hasLoadData = true
                }
        }

        /**
         * 显示加载Dialog
         */
        fun show_Loading() {
                LoadingUtil.showLoading(
                        baseContext,
                        "加载中..."
                )
        }


        /**
         * 隐藏加载Dialog
         */
        fun hide_Loading() {
                LoadingUtil.dismissLoading()
        }

        /**
         * EventBus接收回调
         */
        @Subscribe
        open fun onEventBus(message: MessageEvent) {
                 val name = message.name
                TLog.d(
                        "收到 回调消息" + name
                )
                // Events with a null or empty name are logged, then ignored.
                if (TextUtils.isEmpty(name)) return
                if (TextUtils.equals(
                                name,
                                "EB_NetConnectState"
                        )
                ) {
                        // Type 1 calls doReConnected; every other type value counts as a
                        // disconnect and is only logged.
                        if (message.type == 1) {
                                TLog.e(
                                        "FG"+" 有网了！ "
                                                + message.password01
                                )
                                doReConnected()
                        } else {
                                TLog.e(
                                        "FG"+"断网了！ "
                                )
                        }
                }
        }

        /**
         * OnClick
         */
        override fun onClick(p0: View?) {


        }

        override fun onDestroy() {
                super.onDestroy()
                // Unregistering here, not when the view is destroyed, means the instance keeps
                // getting events while its view is gone, and onEventBus can fire with no view.
                if (useEventBus()) {
                        EventBus.getDefault().unregister(this)
                }
                // Clears any toast still on screen when the fragment is destroyed.
                ToastUtils.hideToask()
        }

        companion object
}
