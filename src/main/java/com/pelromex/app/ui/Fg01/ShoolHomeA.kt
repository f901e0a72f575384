/*
 * Shows a screen whose top row of three scrollable tabs is bound to a ViewPager, opening on the
 * tab index passed in the launch intent. onCreate reads that index, then initTabVP styles the
 * indicator, links it to the pager through IndicatorViewPager and MyAdapter, and selects the
 * starting tab. MyAdapter reads mTitles, so initTabVP must set it before the adapter is attached.
 */
package com.pelromex.app.ui.Fg01

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.shizhefei.fragment.ProxyLazyFragment
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg01.child.FgShoolClass
import com.pelromex.app.widget.MyTextWidthColorBar
import com.tamsiree.rxkit.RxImageTool

class ShoolHomeA : BaseA() {

    companion object {
        /**
         * Both extras have defaults, so callers may pass only a context; the "Type" key written
         * here is the one onCreate reads back as the starting tab.
         */
        fun EnterThis(context: Context, string: String = "", ShowIndex: Int = 0) {
            val mIntent = Intent(context, ShoolHomeA().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", ShowIndex)
            context.startActivity(mIntent)
        }
    }

    /**
     * The length of this array sets the page count, so adding a title adds a tab and a page.
     */
    private val mTitles1 by lazy { arrayOf("销售培训", "服务培训", "资料下载") }
    private var ShowIndex = 0 //首页Indicator的选择位置

    private var indicatorViewPager: IndicatorViewPager? = null
    private var adaVP: MyAdapter? = null

    private var SelectTextColor: Int = 0
    private var unSelectTextColor: Int = 0 //首页Indicator未选中字体的颜色

    private var mTitles: Array<String>? = null
    private var mList_Fragments = ArrayList<Fragment>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_shool_home)
        // With no "Type" extra this falls back to 0, the first tab; a value outside 0..2 is used
        // unchanged when selecting the tab.
        ShowIndex = intent.getIntExtra("Type", 0)

        initView()
        initData()
        getData()


    }


    private fun initView() {
        initTitle("学堂")
        initTabVP()
    }

    private fun initData() {

    }

    private fun getData(isload:Boolean = true){


    }

    // 初始化页面成员变量
    private fun initTabVP() {

        // 首页Indicator未选中字体的颜色
        unSelectTextColor = Color.BLACK
        // Must be assigned before the adapter is set, because getCount and getViewForTab
        // dereference mTitles with !! and would throw if it were still null.
        mTitles = mTitles1

        //ScrollIndicatorView
        (findViewById<View>(R.id.tab_sh) as ScrollIndicatorView).setOnTransitionListener(
            OnTransitionTextListener().setColor(
                Color.parseColor("#002060"),
                unSelectTextColor
            ).setSize(16.5f, 15f)
        )

        MyTextWidthColorBar(
            baseContext_2,
            (findViewById<View>(R.id.tab_sh) as ScrollIndicatorView),
            ContextCompat.getColor(baseContext_2, R.color.main),
            RxImageTool.dp2px(baseContext_2, 2f)
        )
        (findViewById<View>(R.id.tab_sh) as ScrollIndicatorView).scrollBar =
            LayoutBar(baseContext_2, R.layout.layout_scrobar2, ScrollBar.Gravity.BOTTOM)

        (findViewById<View>(R.id.vp_sh) as ViewPager).offscreenPageLimit = 3

        // The tab view and the pager are looked up again by id here; after the adapter is set,
        // both are moved to ShowIndex so the chosen tab and its page stay in step.
        indicatorViewPager = IndicatorViewPager(
            (findViewById<View>(R.id.tab_sh) as ScrollIndicatorView),
            (findViewById<View>(R.id.vp_sh) as ViewPager)
        )
        adaVP = MyAdapter(supportFragmentManager)
        indicatorViewPager?.setAdapter(adaVP)

        (findViewById<View>(R.id.tab_sh) as ScrollIndicatorView).currentItem = ShowIndex
        (findViewById<View>(R.id.vp_sh) as ViewPager).currentItem = ShowIndex

    }

    /**
     * @Describe indicator 和 Viewpager 组合
     */

    inner class MyAdapter(fragmentManager: FragmentManager) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return mTitles!!.size
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as changed whenever the adapter
         * reports a data change, so pages are rebuilt instead of kept.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_top, container, false)
            }

            val textView = convertView as TextView

            // The modulo keeps the index within the three titles, for example position 4 maps to
            // title 1.
            textView.text = mTitles!![position % mTitles!!.size]

            val MarginRight = RxImageTool.dip2px(baseContext_2, 10f)

            // Width is the measured text width plus 10 percent plus a 10dp margin; a text
            // measuring 61px gives 67 + the margin in pixels.
            textView.width = (getTextWidth(textView) * 1.1f).toInt() + MarginRight

            return convertView
        }

        override fun getFragmentForPage(position: Int): Fragment {
            val mBundle = Bundle()
            // Each page receives its index under "ArgInt" and its one-based number as a string
            // under "param1", so page 0 gets "1".
            mBundle.putInt("ArgInt", position)// 这里传一个数字给实例化的ViewPager的Fragment
            mBundle.putString("param1", (position + 1).toString())
            return ProxyLazyFragment.lazy(FgShoolClass::class.java, mBundle)
        }


        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val bounds = Rect()
            val text = textView.text.toString()
            textView.paint.getTextBounds(text, 0, text.length, bounds)
            // left + width equals the right edge of the text bounds, so any leading offset is
            // counted in the width.
            return bounds.left + bounds.width()
        }

    }




}
