/*
 * Shows one product passed in the "ObjInfo" extra: image, name, three string lists (info_params,
 * ins_params, business_params) each in its own RecyclerView, a tip and a price. onCreate reads the
 * object, initView attaches the three adapters, and initData fills their lists and the text views.
 * getData does nothing, so all content comes from the intent. Tapping tv_buy_pd forwards the same
 * object to OrderAndBuyA, and "EB_PaySuccess" closes the screen.
 */
package com.pelromex.app.ui.Fg02.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.pelromex.app.Beans.SkuListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ProductInfo
import com.pelromex.app.base.BaseA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.pelromex.thelifeorder.share.MessageEvent
import kotlinx.android.synthetic.main.activity_project_detail.*

/**
 * 产品信息展示
 * */
class ProjectDetailA : BaseA() {

    companion object {
        fun EnterThis(
            context: Context,
            string: String = "",
            i: Int = 0,
            commonDataM: SkuListM.ListsBean?
        ) {
            val mIntent = Intent(context, ProjectDetailA().javaClass)
            mIntent.putExtra("strInfo", string)
            mIntent.putExtra("Type", i)
            // Stored as a Serializable extra and read back with getSerializableExtra in onCreate;
            // a null object is passed through as-is.
            mIntent.putExtra("ObjInfo", commonDataM)
            context.startActivity(mIntent)
        }
    }

    private var objInfo: SkuListM.ListsBean? = null
    // The three lists back adapterInfos, adapterInfos2 and adapterInfos3 respectively and are
    // filled in place by initData.
    var listProjectInfos: MutableList<String> = ArrayList()
    var listProjectInfos2: MutableList<String> = ArrayList()
    var listProjectInfos3: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_detail)
        intent?.let {
            // If the extra is missing, objInfo stays null and initData leaves every view unfilled.
            objInfo = it.getSerializableExtra("ObjInfo") as SkuListM.ListsBean?
        }
        // The adapters are attached before initData fills their lists, so the notify calls refresh
        // views that are already bound.
        initView()
        initData()
        getData()
    }

    /**
     * -------------------------------------↓↓↓ 界面初始化 ↓↓↓-------------------------------------
     */
    private fun initView() {
        initTitle("产品总览")
        rlv_info_pd?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = adapterInfos
        }

        rlv_info2_pd?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = adapterInfos2
        }

        rlv_info3_pd?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext)
            itemAnimator = DefaultItemAnimator()
            adapter = adapterInfos3
        }
    }

    /**
     * 适配器
     * */
    private val adapterInfos: Adapter_ProductInfo by lazy {
        Adapter_ProductInfo(baseContext, R.layout.item_projects_info, listProjectInfos)
    }
    private val adapterInfos2: Adapter_ProductInfo by lazy {
        Adapter_ProductInfo(baseContext, R.layout.item_projects_info, listProjectInfos2)
    }
    private val adapterInfos3: Adapter_ProductInfo by lazy {
        Adapter_ProductInfo(baseContext, R.layout.item_projects_info, listProjectInfos3)
    }

    private fun initData() {
        objInfo?.let {
            GlideUtils.ShowImgHead(baseContext, img_head_pd, it.img)
            tv_title_pd.text = it.name
            tv_title2_pd.text = "安装细节"
            tv_title3_pd.text = "商务条款"


            // Only the first list is cleared; the other two start empty because initData runs once
            // per onCreate.
            listProjectInfos.clear()
            listProjectInfos.addAll(it.info_params)
            adapterInfos?.notifyDataSetChanged()

            listProjectInfos2.addAll(it.ins_params)
            adapterInfos2?.notifyDataSetChanged()

            listProjectInfos3.addAll(it.business_params)
            adapterInfos3?.notifyDataSetChanged()

            // Section titles are hidden when their list is empty. For example, an empty ins_params
            // hides tv_title2_pd, while the first title is always shown.
            tv_title2_pd.visibility = if (listProjectInfos2.size > 0) View.VISIBLE else View.GONE
            tv_title3_pd.visibility = if (listProjectInfos3.size > 0) View.VISIBLE else View.GONE

            tv_note_pd?.text = it.info_tip
            // The price is shown after a currency sign by string concatenation, with no formatting
            // of the value.
            tv_moneyAll_pd?.text = "￥" + it.price
            tv_moneyNote_pd?.text = it.price_text
        }

    }

    /**
     * -------------------------------------↓↓↓ 事件初始化 ↓↓↓-------------------------------------
     */
    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {
            //订单支付
            R.id.tv_buy_pd -> {
                // objInfo may be null here if no extra was given; it is passed on unchanged.
                OrderAndBuyA.EnterThis(baseContext, "", 0, objInfo)
            }
        }
    }


    /**
     * -------------------------------------↓↓↓ 业务逻辑处理及网络请求 ↓↓↓-------------------------------------
     */
    private fun getData(isload: Boolean = true) {

    }


    /**
     * 接收的事件处理
     * */
    //接受EventBus消息的方法
    override fun onEventBus(message: MessageEvent) {
        // Other message names are handled only by the base class; a payment success closes this
        // screen.
        super.onEventBus(message)
        //判断消息
        when (message.name) {
            "EB_PaySuccess" -> {
                finish()
            }
        }
    }
}
