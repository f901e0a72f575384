/*
 * Hosts two swipeable tabs whose pages are created lazily through ProxyLazyFragment: the first tab
 * shows FgCollect and the second shows FgMyDwonData. onCreate builds the tab strip and the
 * ViewPager in initTabVP, where the inner MyAdapter supplies both the tab views and the pages. The
 * title's right button flips the companion-level isEdit flag and broadcasts the new state over
 * EventBus to the listening pages. Because isEdit lives in the companion object, it is shared by
 * every instance, so initData resets it to false on each creation.
 */
package com.pelromex.app.ui.Fg04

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
import com.pelromex.app.ui.Fg04.child.FgCollect
import com.pelromex.app.ui.Fg04.child.FgMyDwonData
import com.pelromex.app.widget.MyTextWidthColorBar
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxImageTool

import kotlinx.android.synthetic.main.activity_my_collect_home.*

import org.greenrobot.eventbus.EventBus

//收藏首页
class MyCollectHomeA : BaseA() {


    /**
     * Holds a colour for the selected tab text; the transition listener instead takes its selected
     * colour directly as #002060.
     */
    private var SelectTextColor: Int = 0
    private var unSelectTextColor: Int = 0
    private var indicatorViewPager: IndicatorViewPager? = null
    private var mList_Fragments = ArrayList<Fragment>()

    /**
     * Tab titles; their count drives MyAdapter.getCount, so adding a title also needs a matching
     * branch in getFragmentForPage.
     */
    private val mTitles1 by lazy {
        arrayOf(
            "我的收藏",
            "我的资料"
        )
    }
    /**
     * Must be assigned before the adapter is attached, because getCount and getViewForTab
     * dereference it with !! and would throw on null.
     */
    private var mTitles: Array<String>? = null


    private var adaVP: MyAdapter? = null

    companion object {
        fun EnterThis(
            context: Context,
            string: String = "",
            Type: Int = 0
        ) {
            // Only the runtime class of the new instance is used; the intent carries "strInfo" and
            // "Type" extras for the started screen.
            val intent = Intent(context, MyCollectHomeA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            context.startActivity(intent)
        }

        /**
         * Kept in the companion so pages can read the current mode directly; it survives across
         * screen instances until initData clears it.
         */
        var isEdit: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect_home)
        initView()
        initData()
        getData()
    }


    // region initView
    private fun initView() {
        initTitle("收藏", "编辑")

        // 切换编辑状态并通知列表页面
        findViewById<TextView>(R.id.tv_base_right).setOnClickListener {
            isEdit = !isEdit
            findViewById<TextView>(R.id.tv_base_right).text = if (isEdit) "完成" else "编辑"
            // Listening pages receive type = 1 when entering edit mode and 0 when leaving it.
            EventBus.getDefault()
                .post(
                    MessageEvent(
                        name = "EB_EditCollect",
                        type = if (isEdit) 1 else 0
                    )
                )
        }

        initTabVP()

    }

    private fun initTabVP() {
        unSelectTextColor = Color.BLACK
        mTitles = mTitles1

        // Selected tabs are drawn at 15.4 size and unselected ones at 14, with colours blended
        // during swipes.
        tab_mch.setOnTransitionListener(
            OnTransitionTextListener().setColor(Color.parseColor("#002060"), unSelectTextColor).setSize(
                15.400001f, 14f
            )
        )

        MyTextWidthColorBar(
            baseContext_2, tab_mch,
            ContextCompat.getColor(baseContext_2, R.color.main),
            RxImageTool.dp2px(baseContext_2, 2f)
        )
        // The LayoutBar is assigned after MyTextWidthColorBar is built, so this bottom bar is the
        // strip's scroll bar from here on.
        tab_mch.scrollBar = LayoutBar(baseContext_2, R.layout.layout_scrobar_main, ScrollBar.Gravity.BOTTOM)

        // ViewPager keeps up to this many pages on each side of the current one, so with two tabs
        // both pages stay alive when switching.
        vp_mch.setOffscreenPageLimit(3)
        indicatorViewPager = IndicatorViewPager(tab_mch, vp_mch)
        adaVP = MyAdapter(supportFragmentManager)
        indicatorViewPager?.setAdapter(adaVP)
        // ShowIndex is 0, so both the strip and the pager open on the first tab.
        tab_mch.setCurrentItem(ShowIndex)
        vp_mch.setCurrentItem(ShowIndex)
    }

    private var ShowIndex = 0

    private fun initData() {
        isEdit = false
    }

    private fun getData(isload: Boolean = true) {
    }


    // endregion


    // region 适配器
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
            // The tab_top layout's root is treated as a TextView; a different root type would make
            // this cast throw.
            val textView = convertView as TextView?
            textView?.text = mTitles!![position % mTitles!!.size]
            val padding = RxImageTool.dip2px(baseContext_2, 10f)
            val textWidth = getTextWidth(textView)
            // Width is 1.1 times the text width plus 10dp of padding, for example 100px of text at
            // 3x density gives 110 + 30 = 140px.
            textView?.width = (1.1f * textWidth).toInt() + padding
            return convertView!!
        }


        /**
         * Position 0 yields FgCollect and every other position yields FgMyDwonData; both receive
         * ArgInt set to the position and ArgString such as "1aa".
         */
        override fun getFragmentForPage(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("ArgInt", position)
            bundle.putString("ArgString", position.toString() + "aa")
            val fragment: Fragment? = if (position == 0) ProxyLazyFragment.lazy(
                FgCollect::class.java,
                bundle
            )
            else ProxyLazyFragment.lazy(FgMyDwonData::class.java, bundle)
            return fragment!!
        }

        /**
         * Reporting POSITION_NONE makes the ViewPager treat every page as changed on
         * notifyDataSetChanged, so pages are rebuilt rather than kept.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return PagerAdapter.POSITION_NONE
        }


        private fun getTextWidth(textView: TextView?): Int {
            if (textView == null) {
                return 0
            }
            val rect = Rect()
            val text = textView.text.toString()
            val paint = textView.getPaint()
            paint.getTextBounds(text, 0, text.length, rect)
            // The left bearing is added to the measured width so glyphs that start right of the
            // origin are fully covered.
            return rect.left + rect.width()
        }


    }
    // endregion
}
