/*
 * Builds a home screen fragment with a top tab indicator bound to a ViewPager of four pages,
 * titled from a fixed array. initView calls initTabVP, which sets the tab text transition and a
 * bottom scroll bar, then connects IndicatorViewPager to MyAdapter on the child fragment manager
 * and selects ShowIndex on both tab and pager. MyAdapter reads mTitles for its count and labels,
 * so mTitles must be set before the adapter is attached. Each page is wrapped with
 * ProxyLazyFragment.lazy, and lazyLoad calls getData.
 */
package com.pelromex.app.ui.Fg01

import android.annotation.SuppressLint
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

import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.fragment.ProxyLazyFragment
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.pelromex.app.R
import com.pelromex.app.base.BaseFg
import com.pelromex.app.ui.Fg01.child.FgHomeChild1
import com.pelromex.app.ui.Fg01.child.FgHomeChild2
import com.pelromex.app.widget.MyTextWidthColorBar
import com.tamsiree.rxkit.RxImageTool

import kotlinx.android.synthetic.main.fragment_home.*

private const val ARG_PARAM1 = "param1"

/**
 * 主页
 */
class HomeFG : BaseFg() {


    companion object {

        /**
         * Stores param1 under ARG_PARAM1 and param2 under the literal key "param2" in the
         * arguments bundle; both default to empty strings.
         */
        @JvmStatic
        fun newInstance(
            param1: String = "",
            param2: String = ""
        ): HomeFG {
            val fragment = HomeFG()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }


    // ViewPager+Indicator
    private val mTitles1 by lazy { arrayOf("推荐", "资讯", "活动", "学堂") }
    /**
     * Stays null until initTabVP assigns mTitles1; MyAdapter dereferences it with !!, so the
     * adapter must not run earlier.
     */
    private var mTitles: Array<String>? = null
    private var SelectTextColor = 0
    private var unSelectTextColor = 0
    private var indicatorViewPager: IndicatorViewPager? = null
    private var adaVP: MyAdapter? = null
    private var mList_Fragments = ArrayList<Fragment>()
    private var ShowIndex = 0 //当前的tab页卡索引


    //界面
    override fun initView(view: View) {
        initTabVP()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        //状态栏字体颜色
        ImmersionBar.with(this)
            .titleBar(tab_fgh)
            .statusBarDarkFont(false, 0.2f)
            .statusBarColor(R.color.StatusColor0)
            .init()
    }


    /**
     * 二级页面的tab按钮
     */
    private fun initTabVP() {
        unSelectTextColor = Color.WHITE
        mTitles = mTitles1

        val selectSize = 18f
        val unSelectSize = 15f
        // Both colors resolve to white, so the transition shows only as the change between 18f and
        // 15f text size.
        tab_fgh.setOnTransitionListener(OnTransitionTextListener().setColor(Color.parseColor("#ffffff"), unSelectTextColor).setSize(selectSize, unSelectSize))

        MyTextWidthColorBar(baseContext, tab_fgh, ContextCompat.getColor(baseContext, R.color.white), RxImageTool.dp2px(baseContext, 2f))

        //LayoutBar样式
        tab_fgh.setScrollBar(LayoutBar(baseContext, R.layout.layout_scrobar, ScrollBar.Gravity.BOTTOM))

        // With four pages, a limit of 3 keeps every page alive; from index 0, pages 1 to 3 are
        // retained.
        vp_fgh.setOffscreenPageLimit(3)
        indicatorViewPager = IndicatorViewPager(tab_fgh, vp_fgh)
        adaVP = MyAdapter(childFragmentManager)
        indicatorViewPager?.setAdapter(adaVP)

        //设置初始页


        tab_fgh.setCurrentItem(ShowIndex)
        // Setting both the indicator and the pager keeps them in step at start; ShowIndex is 0, so
        // the first tab opens.
        vp_fgh.setCurrentItem(ShowIndex)
    }


    /**
     * vp 适配
     */
    inner class MyAdapter(fragmentManager: FragmentManager) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return mTitles!!.size
        }

        //如果这个返回 PagerAdapter.POSITION_NONE  界面会刷新
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            @SuppressLint("ViewHolder")
            var convertView = convertView
            if (convertView == null) {
                val inflate = layoutInflater
                convertView = inflate.inflate(R.layout.tab_top, container, false)
            }
            val textView = convertView as TextView?
            textView?.text = mTitles!![position % mTitles!!.size]
            val padding = RxImageTool.dip2px(baseContext, 10f)
            val width = getTextWidth(textView)
            // The measured width is padded by 10% plus 10dp in pixels; for example, 60 px of text
            // and 30 px of padding gives 66 + 30 = 96.
            textView?.width = (width * 1.1f).toInt() + padding
            return convertView!!
        }

        override fun getFragmentForPage(position: Int): Fragment {
            var fa_Temp: Fragment? = null
            val args = Bundle().apply {
                putInt("ArgInt", position)
                putString("param1", position.toString())
            }
            // Pages 0 to 2 use FgHomeChild1 and page 3 uses FgHomeChild2; each gets its position
            // as "ArgInt" and as the string "param1".
            if (position != 3) {
                fa_Temp = ProxyLazyFragment.lazy(FgHomeChild1::class.java, args) as Fragment
            } else {
                fa_Temp = ProxyLazyFragment.lazy(FgHomeChild2::class.java, args) as Fragment
            }
            return fa_Temp!!
        }

        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val bounds = Rect()
            val text = textView.text.toString()
            textView.paint.getTextBounds(text, 0, text.length, bounds)
            // This sum equals bounds.right, the distance from the text origin to the right edge of
            // the glyphs.
            return bounds.left+bounds.width()
        }


    }


    //第一次加载完会走，当前fg
    override fun lazyLoad() {
        getData()
    }

    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
    }

    override fun ReGetData() {
    }


    override fun provideLayoutId(): Int {
        return R.layout.fragment_home
    }


}
