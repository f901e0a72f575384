/*
 * Shows one device's detail screen as five tabs over a ViewPager, where each page is a lazily
 * created child fragment given the device id, its page position, the title and the entry type in a
 * Bundle. The screen is started through EnterThis, whose extras onCreate reads before the tabs are
 * built; the extra Index picks the tab shown first. The top-right button opens a popup menu that
 * leads to a report screen and two chart screens for the same device. Opening the popup and
 * dismissing it each call toggleBright, which animates the window alpha and flips the shared
 * bright flag when each animation ends, so the dim and undim calls must alternate.
 */
package com.pelromex.app.ui.Fg03.device

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.shizhefei.fragment.ProxyLazyFragment
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg03.child.FgDeviceInfo
import com.pelromex.app.ui.Fg03.child.FgRealTime
import com.pelromex.app.ui.Fg03.child.FgWarn
import com.pelromex.app.ui.Fg03.child.Fg_ServiceList
import com.pelromex.app.ui.Fg03.report.ReportUpdataA
import com.pelromex.app.ui.Fg03.zhanfang.RealTimeChartA
import com.pelromex.app.utils.AnimUtil
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.widget.MyTextWidthColorBar
import com.tamsiree.rxkit.RxImageTool
import kotlinx.android.synthetic.main.activity_device_info_home.*

class DeviceInfoHomeA : BaseA() {


    private var indicatorViewPager: IndicatorViewPager? = null
    private var adaVP: DeviceInfoHomeA.MyAdapter? = null
    private var mTitles: Array<String>? = null
    private var unSelectTextColor = 0
    private var SelectTextColor = 0

    // Created on first use and reused by every later showMore call; only its content view and
    // listeners are replaced each time.
    private val mPopupWindow: PopupWindow by lazy { PopupWindow(baseContext)  }

    private val animUtil: AnimUtil by lazy { AnimUtil() }
    // The animation runs for 150 ms; toggleBright moves the alpha between START_ALPHA and
    // END_ALPHA.
    private val DURATION = 150L
    private val START_ALPHA = 0.75f
    private val END_ALPHA = 1f
    private var bgAlpha = 0.8f
    // False means the window is at full brightness, so the next toggleBright dims it; the end
    // listener flips this flag after each animation.
    private var bright = false


    private var strDeviceID = ""   //设备号
    private var strTitle = ""
    private var enterType = ""
    private var ShowIndex = 0

    // The size of this array is the page count, and positions 0 to 4 map one-to-one to the
    // branches in getFragmentForPage.
    private val mTitles1: Array<String> by lazy {
        arrayOf("实时监测", "设备详情", "服务档案", "保养记录", "报警信息")
    }
    private var mList_Fragments: ArrayList<Fragment> = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_info_home)
        // These keys match the ones written by EnterThis.
        intent?.let {
            strTitle = intent.getStringExtra("strTitle")
            strDeviceID = intent.getStringExtra("strInfo")
            enterType = intent.getStringExtra("Type")
            ShowIndex = intent.getIntExtra("Index", 0)
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle(strTitle)
        img_base_right.visibility = View.VISIBLE


        img_base_right.setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                R.drawable.img_more_svg
            )
        )
        // Every tap on this button inflates a fresh menu and dims the window again.
        img_base_right?.setOnClickListener {
            showMore()
        }

        initTabVP()
    }


    private fun initTabVP() {

        // Sets the unselected tab text color. Selected text uses #002060, and both states use
        // 14sp.
        unSelectTextColor = -0x1000000
        mTitles = mTitles1
        tab_dih.setOnTransitionListener(
            OnTransitionTextListener()
                .setColor(Color.parseColor("#002060"), unSelectTextColor)
                .setSize(14f, 14f)
        )

        tab_dih.setScrollBar(
            MyTextWidthColorBar(
                baseContext, tab_dih, ContextCompat
                    .getColor(baseContext, R.color.main), RxImageTool.dp2px(baseContext, 2f)
            )
        )
        tab_dih.setSplitAuto(true)

        // Keeps three pages alive on each side of the current one, so from the middle tab (index
        // 2) all five fragments stay attached.
        vp_dih.setOffscreenPageLimit(3)
        indicatorViewPager = IndicatorViewPager(tab_dih, vp_dih)
        adaVP = MyAdapter(supportFragmentManager)
        indicatorViewPager?.setAdapter(adaVP)
        // Both the tab strip and the pager are moved to ShowIndex, so the first page and the
        // highlighted tab agree.
        tab_dih.setCurrentItem(ShowIndex)
        vp_dih.setCurrentItem(ShowIndex)
    }

    // An inner class so it can read the activity's titles, device id, title and entry type when it
    // builds tabs and pages.
    inner class MyAdapter(fragmentManager: FragmentManager) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var convertView = convertView

            //当前的孩子为空，进行初始化
            if (convertView == null) {
                convertView =
                    layoutInflater.inflate(R.layout.tab_top, container, false)
            }
            val textView = convertView as TextView?
            if (textView != null) {
                // Because getCount equals mTitles.size, the modulo leaves any valid position
                // unchanged; for example, position 3 of 5 gives 3.
                textView.text = mTitles!![position % mTitles!!.size]
            }
            val shape = RxImageTool.dip2px(baseContext, 3f)
            val textWidth = getTextWidth(textView)
            // The tab width is the text extent plus 3dp of padding. For text bounds with left 1
            // and width 56 px, the width is 57 px plus the converted 3dp.
            textView?.width = (1.0f * textWidth).toInt() + shape
            return convertView!!
        }

        override fun getFragmentForPage(position: Int): Fragment {
            var fragment: androidx.fragment.app.Fragment? = null
            val args = Bundle()
            args.putString("param1", strDeviceID.toString())
            // Pages 2 and 3 use the same fragment class, so this position string is the only
            // argument that tells them apart.
            args.putString("param2", position.toString())
            args.putString("param3", strTitle)
            args.putString("param4", enterType)

            // Each page is wrapped in ProxyLazyFragment, so the real fragment is created lazily
            // instead of up front.
            when (position) {
                0 ->
                    fragment = ProxyLazyFragment.lazy(
                        FgRealTime::class.java,
                        args
                    )
                1 ->
                    fragment = ProxyLazyFragment.lazy(
                        FgDeviceInfo::class.java,
                        args
                    )
                2 ->
                    fragment = ProxyLazyFragment.lazy(
                        Fg_ServiceList::class.java,
                        args
                    )
                3 ->
                    fragment = ProxyLazyFragment.lazy(
                        Fg_ServiceList::class.java,
                        args
                    )

                4 ->
                    fragment = ProxyLazyFragment.lazy(
                        FgWarn::class.java,
                        args
                    )
            }
            // A position without a branch leaves fragment null and makes this throw. Any new title
            // needs a matching branch here.
            return fragment!!
        }


        override fun getCount(): Int {

            return mTitles!!.size

        }


        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val bounds = Rect()
            val text = textView.text.toString()
            textView.getPaint().getTextBounds(text, 0, text.length, bounds)
            // Adds the left bearing to the width, so text whose glyphs start right of the origin
            // reports the full span from the origin.
            return bounds.left + bounds.width()
        }

        override fun getItemPosition(`object`: Any?): Int {
            // Makes the ViewPager treat every page as changed when notifyDataSetChanged runs, so
            // all pages are rebuilt.
            return PagerAdapter.POSITION_NONE
        }

    }


    /**
     * 弹窗-- more pop
     */
    private fun showMore() {
        mPopupWindow.contentView = LayoutInflater.from(baseContext).inflate(R.layout.lay_popu_more2, null)
        mPopupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Gives the popup a fully transparent background, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindow.animationStyle = R.style.pop_more
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        // Dims the window before the popup appears; the dismiss listener below runs the reverse
        // step.
        toggleBright()
        // Drops the popup below the right icon, offset 100 px to the left and 15 px down.
        mPopupWindow.showAsDropDown(img_base_right, -100, 15)
        mPopupWindow.setOnDismissListener {
            toggleBright()
        }

        val layReport =
            mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_report_popu)
        val laySubmit =
            mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_submit_popu)
        val layChat =
            mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_chat_popu)
        val layHis =
            mPopupWindow.contentView.findViewById<LinearLayout>(R.id.lay_his_popu)

        LUtils.getUserInfo()?.let {

            // The user's role is compared as the string "5"; only that role sees the report row.
            // If there is no user info, the row keeps its visibility from the layout.
            if (it.role == 5.toString()) {
                layReport.visibility = View.VISIBLE
            } else {
                layReport.visibility = View.GONE
            }
        }

        laySubmit.setOnClickListener {
            ReportUpdataA.EnterThis(baseContext, strDeviceID)
            mPopupWindow.dismiss()
        }
        layChat.setOnClickListener {
            // The chat and history rows open the same chart screen with the same "2" argument and
            // differ only in the last value, 1 or 2.
            RealTimeChartA.EnterThis(
                baseContext,
                strDeviceID,
                2.toString(), strTitle, 1
            )
            mPopupWindow.dismiss()
        }
        layHis.setOnClickListener {

            RealTimeChartA.EnterThis(
                baseContext,
                strDeviceID,
                2.toString(), strTitle, 2
            )
            mPopupWindow.dismiss()
        }

    }

    /**********
     *动画
     */

    private fun toggleBright() {
        animUtil?.setValueAnimator(START_ALPHA, END_ALPHA, DURATION)
        animUtil.addUpdateListener(object : AnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                // If progress runs from 0.75 to 1, a dimming pass (bright false) gives 1.75 −
                // progress, so alpha falls from 1.0 to 0.75. A brightening pass uses progress
                // directly, so alpha rises from 0.75 to 1.0.
                bgAlpha = if (bright) {
                    progress
                } else {
                    START_ALPHA + END_ALPHA - progress
                }
                LgU.d("" + bgAlpha.toString())
                backgroundAlpha(bgAlpha)
            }
        })

        animUtil.addEndListner(object : AnimUtil.EndListener {
            override fun endUpdate(animator: Animator) {
                // The flag flips only when an animation ends, so the next call runs in the
                // opposite direction.
                bright = !bright
            }
        })
        animUtil.startAnimator()
    }

    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = baseContext.window.attributes
        // Window alpha ranges from 0.0 for fully transparent to 1.0 for fully opaque.
        lp.alpha = bgAlpha //0.0-1.0
        baseContext.window.attributes = lp
        baseContext.window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        // Blur and dim are cleared only when alpha equals exactly 1f, which is the last value of a
        // brightening pass.
        if (bgAlpha == 1f) {
            baseContext.window.clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND
            )
        }
    }

    private fun getData(isload: Boolean = true) {

    }


    private fun initData() {

    }


    companion object {

        /**
         * All parameters have defaults, so callers may pass only a context. The index selects the
         * starting tab, and the string becomes the device id passed to every page.
         */
        fun EnterThis(context: Context, string: String = "", strName: String = "", type: String = "", index: Int = 0) {
            val localIntent = Intent(context, DeviceInfoHomeA().javaClass)
            localIntent.putExtra("strInfo", string)
            localIntent.putExtra("strTitle", strName)
            localIntent.putExtra("Type", type)
            localIntent.putExtra("Index", index)
            context.startActivity(localIntent)
        }

    }
}
