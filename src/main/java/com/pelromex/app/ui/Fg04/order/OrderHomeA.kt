/*
 * Shows the user's orders as five tabs, one per order state, with each tab's page built from
 * FgOrder. The "Type" extra picks which tab is open first. initTabVP joins the tab strip tab_oh
 * and the pager vp_oh through IndicatorViewPager and MyAdapter, which supplies the tab labels and
 * the pages. mTitles must be set before the adapter is attached, because MyAdapter reads it with
 * !! for the page count and for each label.
 */
package com.pelromex.app.ui.Fg04.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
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
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.pelromex.app.R
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.Fg04.child.FgOrder
import com.pelromex.app.widget.MyTextWidthColorBar
import com.tamsiree.rxkit.RxImageTool
import kotlinx.android.synthetic.main.activity_order_home.*

/*
 * 我的订单 - 首页
 */
class OrderHomeA : BaseA() {

    companion object {
        /**
         * @param string=String类型字符串，intValue=整数值（类型：int long float enum 等）
         */
        fun EnterThis(context: Context, string: String = "", intValue: Int = 0) {
            // The "Type" extra becomes the index of the tab shown first.
            var intent = Intent(context, OrderHomeA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", intValue)
            context.startActivity(intent)
        }
    }

    // The position of each title is also the page index passed to its FgOrder.
    private val mTitles1 by lazy { arrayOf("待付款", "未签约", "待安装", "还款中", "已完成") }
    private var mTitles: Array<String>? = null
    private var ShowIndex = 0//默认显示页面
    private var unSelectTextColor = 0//未选中字体颜色
    private var SelectTextColor = 0//选中字体颜色
    private var mList_Fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    private var indicatorViewPager: IndicatorViewPager? = null
    private var adaVP: MyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_home)
        intent?.let {
            // Without the extra, the first tab (index 0) is shown.
            ShowIndex = it.getIntExtra("Type", 0)
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("我的订单")
        //初始化顶部 TabViewPager
        initTabVP()
    }


    private fun initTabVP() {
        unSelectTextColor = Color.BLACK
        // This has to run before setAdapter, since getCount dereferences mTitles.
        mTitles = mTitles1
        // The selected tab text is colored #002060 and sized 14 × 1.1 = 15.4, and unselected tabs
        // are black at 14.
        tab_oh.setOnTransitionListener(
            OnTransitionTextListener().setColor(
                Color.parseColor("#002060"),
                unSelectTextColor
            ).setSize(14f * 1.1f, 14f)
        )
        // The bar uses R.color.main and a 2dp height converted to pixels.
        tab_oh.setScrollBar(
            MyTextWidthColorBar(
                baseContext_2,
                tab_oh,
                ContextCompat.getColor(baseContext_2, R.color.main),
                RxImageTool.dp2px(baseContext_2, 2f)
            )
        )
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        vp_oh.offscreenPageLimit = 3//缓存3个
        indicatorViewPager = IndicatorViewPager(tab_oh, vp_oh)
        adaVP = MyAdapter(supportFragmentManager)
        indicatorViewPager?.setAdapter(adaVP)
        // Both views are moved only after the adapter is attached, so the index refers to existing
        // pages.
        tab_oh.currentItem = ShowIndex
        vp_oh.currentItem = ShowIndex
    }

    private fun getData(isload: Boolean = true) {
    }

    private fun initData() {
    }


    /**
     * viewpager适配器
     */
    inner class MyAdapter(fragmentManager: FragmentManager) :
        IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int {
            return mTitles!!.size
        }

        override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup): View {
            var convertView = convertView
            // A reused view is kept; otherwise tab_top is inflated, and its root must be a
            // TextView for the cast below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_top, container, false)
            }
            val textView = convertView as TextView?
            textView?.text = mTitles!![position % mTitles!!.size]
//自定义tab宽度
            val padding = RxImageTool.dip2px(baseContext_2, 10f)
            // For example, text 100px wide with a padding of 30px gives 30 + 110 = 140px.
            val textwidth = getTextWidth(textView)
            val width = (textwidth * 1.1f).toInt()
            textView?.width = padding + width
            return convertView!!
        }

        override fun getFragmentForPage(position: Int): Fragment {
            val fgp: Fragment
            val args = Bundle()
            // For example, tab 0 gets ArgInt 0 and param1 "1", so param1 counts from 1.
            args.putInt("ArgInt", position)
            args.putString("param1", (1 + position).toString())
            fgp = ProxyLazyFragment.lazy(FgOrder::class.java, args)
            return fgp
        }

        /**
         * Reports every page as changed, so the pager rebuilds its pages on each
         * notifyDataSetChanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }


        //计算tab宽度
        private fun getTextWidth(mTextView: TextView?): Int {
            // A null view measures 0, leaving the tab only as wide as the padding.
            if (mTextView == null) {
                return 0
            }
            val bounds = Rect()
            val text: String = mTextView.text.toString()
            val paint: Paint = mTextView.paint
            paint.getTextBounds(text, 0, text.length, bounds)
            // Adding left to width measures from the text origin to the right edge of the glyphs.
            return bounds.left + bounds.width()
        }
    }


}
