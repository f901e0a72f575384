/*
 * A device report screen with three tabs (week, month and year reports) over a ViewPager, where
 * each page is a lazily created FgReport. onCreate sets the layout. initView then sets the title,
 * makes the right-hand title text open ApplyReportA, and builds the tab indicator. The inner
 * adapter reads mTitles, which initTabVP fills, so initTabVP must assign it before attaching the
 * adapter.
 */
package com.pelromex.app.ui.Fg04.myreport

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.shizhefei.fragment.ProxyLazyFragment
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg04.child.FgReport
import com.pelromex.app.widget.MyTextWidthColorBar
import com.tamsiree.rxkit.RxImageTool
import kotlinx.android.synthetic.main.activity_device_report.*

class DeviceReportA : BaseA() {


    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, DeviceReportA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_report)

        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("设备报表", " 申请报表")
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            // Opens ApplyReportA with the default empty string and type 0.
            ApplyReportA.EnterThis(baseContext)
        }
        initTabVP()

    }

    /* 数据 */
    private var indicatorViewPager: IndicatorViewPager? = null
    private var adaVP: MyAdapter?=null
    // The tab selected on first display; it stays 0 because nothing in this class changes it.
    private var ShowIndex: Int = 0
    // Null until initTabVP copies mTitles1 into it, so the adapter's non-null assertions depend on
    // that call running first.
    private var mTitles: Array<String>? = null
    private val mTitles1 by lazy {
        arrayOf(
            "周报表",
            "月报表",
            "年报表"
        )
    }
    private var mList_Fragments: ArrayList<Fragment> = ArrayList()

    private var SelectTextColor: Int = 0
    private var unSelectTextColor: Int = 0
    private fun initTabVP() {
        unSelectTextColor = Color.BLACK
        mTitles = mTitles1

        // Selected tab text uses the parsed color at size 15.4 and unselected tabs use black at
        // size 14; the listener blends between them while swiping.
        tab_oh.setOnTransitionListener(
            OnTransitionTextListener().setColor(
                Color.parseColor("#002060"),
                unSelectTextColor
            ).setSize(15.400001f, 14f)
        )
        MyTextWidthColorBar(
            baseContext, tab_oh, ContextCompat.getColor(baseContext, R.color.main),
            RxImageTool.dp2px(baseContext, 2f)
        )
        tab_oh.scrollBar = LayoutBar(
            baseContext,
            R.layout.layout_scrobar_main,
            ScrollBar.Gravity.BOTTOM
        )
        // With only three pages, a limit of 3 keeps every report page alive once it has been
        // created.
        vp_oh.offscreenPageLimit = 3
        indicatorViewPager = IndicatorViewPager(tab_oh, vp_oh)
        adaVP = MyAdapter(supportFragmentManager)
        indicatorViewPager?.adapter = adaVP
        /* 切换到指定位置 */
        tab_oh.currentItem = ShowIndex
        vp_oh.currentItem = ShowIndex
    }

    /* TitleTab Adapter */
    inner class MyAdapter(fragmentManager: FragmentManager) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return mTitles!!.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_top, container, false)
            }

            val textView = convertView as TextView?
            textView?.text = mTitles!![position % mTitles!!.size]
            val px2px = RxImageTool.dip2px(baseContext, 10f)
            /* tabWidth动画变宽 */
            val width = getTextWidth(textView)
            // The padding adds 10% of the measured text width plus 10dp; for example, 60px of text
            // at density 2 gives 66 + 20 = 86px.
            textView?.width = (width * 1.1f).toInt() + px2px
            return convertView!!
        }

        override fun getFragmentForPage(position: Int): Fragment {
            val bundle = Bundle()
            // param1 is one-based and ArgString is zero-based, so page 0 gets "1" and "0aa".
            bundle.putString("param1", (position + 1).toString())
            bundle.putString("ArgString", position.toString() + "aa")
            /* 懒加载 */
            return ProxyLazyFragment.lazy(FgReport::class.java, bundle)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Reporting POSITION_NONE makes the ViewPager treat every page as changed on a
            // data-set change and rebuild it.
            return PagerAdapter.POSITION_NONE
        }

        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val bounds = Rect()
            val text = textView.text.toString()
            textView.paint.getTextBounds(text, 0, text.length, bounds)
            // Left plus width gives the right edge of the text bounds measured from the drawing
            // origin, which includes any left bearing.
            return bounds.left + bounds.width()
        }
    }


    private fun getData(isload: Boolean = true) {

    }

    private fun initData() {

    }


}
