/*
 * Shows an image banner above a refreshable list of stations, and each list row can be deleted
 * through the adapter's callback. getData requests both the banner and the station list. The list
 * alone is reloaded when an "EB_RefreshStation" event arrives or when the fragment is shown again.
 * list_data is shared by reference with the adapter, so every change to it needs a notify call;
 * judgeEmpty makes that call and picks between the content and empty states. Banner clicks index
 * list_Imgs by banner position, so list_Imgs and list_ImgUrl are rebuilt together in the same
 * order.
 */
package com.pelromex.app.ui.Fg03

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.bgabanner.BGABanner

import com.gyf.immersionbar.ImmersionBar
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.pelromex.app.R
import com.pelromex.app.Beans.BannerM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.StationListM
import com.pelromex.app.adapter.Adapter_ZhanFangList
import com.pelromex.app.api.common.BannerRequest
import com.pelromex.app.api.common.StationDealRequest
import com.pelromex.app.base.BaseFg
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.ui.Fg03.zhanfang.ZhanfangListA
import com.pelromex.app.ui.common.WebCommentA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.TLog
import com.tamsiree.rxkit.view.RxToast

import kotlinx.android.synthetic.main.fragment_third.view.*

/**
 * 站房fg
 */
class ThirdFG : BaseFg() {

    // Banner entries from the last successful banner response; a clicked banner position indexes
    // this list to decide where to navigate.
    private var list_Imgs = mutableListOf<BannerM.ListsBean>()
    // Image URLs mapped one-to-one from list_Imgs, in the same order, and handed to the banner as
    // its models.
    private var list_ImgUrl = mutableListOf<String?>()

    // The adapter is given this list itself, so changes here appear on screen once the adapter is
    // notified.
    var list_data = mutableListOf<StationListM.ListsBean>()
    private val mAdapter by lazy { Adapter_ZhanFangList(getBaseContext(), R.layout.item_zf_listfg03, list_data) }

    override fun initView(view: View) {
        // The cast requires the banner's parent to be a LinearLayout. The height is 0.48 of the
        // screen width, so a 1080 px wide screen gives 518 px (518.4 truncated).
        val params = getView()!!.banner_fg03?.layoutParams as LinearLayout.LayoutParams
        params.width = RxDeviceTool.getScreenWidth(getBaseContext())
        params.height = (params.width * 0.48).toInt()
        getView()!!.banner_fg03?.layoutParams = params

        getView()!!.banner_fg03?.run {
            setAdapter(object : BGABanner.Adapter<View, Any> {
                override fun fillBannerItem(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                    // Each model is one of the URL strings from list_Imgs, loaded into that page's
                    // ImageView.
                    GlideUtils.ShowImgHead(getBaseContext(), view as ImageView, model as String, 2)
                }
            })
            setDelegate(object : BGABanner.Delegate<View, Any> {
                override fun onBannerItemClick(banner: BGABanner?, view: View?, model: Any?, position: Int) {
                    // Types "2" and "3" open direct_url in a web page, and "4" opens the shop
                    // detail for gid. A blank target or any other type does nothing.
                    when (list_Imgs[position].direct_type) {
                        "2" -> if (list_Imgs[position].direct_url.isNotBlank())
                            WebCommentA.EnterThis(getBaseContext(), 1, "详情", Web_Url = list_Imgs[position].direct_url)
                        "3" -> if (list_Imgs[position].direct_url.isNotBlank())
                            WebCommentA.EnterThis(getBaseContext(), 1, "详情", Web_Url = list_Imgs[position].direct_url)
                        "4" -> {
                            if (list_Imgs[position].gid.isNotBlank()) {
                                ShopDetailA.EnterThis(getBaseContext(), list_Imgs[position].gid)
                            }
                        }
                        else -> {
                        }
                    }
                }

            })
        }

        val layRefresh = getView()!!.findViewById<SmartRefreshLayout?>(R.id.refresh_fg03)
        layRefresh?.run {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }
            // Only pull-to-refresh is active, so onLoadMore is wired but cannot fire while
            // load-more stays disabled.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                    layRefresh.finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    // The current rows stay shown until the new response replaces them.
                    getData(false)
                    // The refresh header is finished at once rather than when the request
                    // completes.
                    layRefresh.finishRefresh()
                }
            })
        }

        getView()!!.findViewById<RecyclerView?>(R.id.rlv_fg03)?.run {
            layoutManager = WrapContentLinearLayoutManager(getBaseContext())
            itemAnimator = DefaultItemAnimator()
            // The adapter reports a delete with the row's id in strValue1 and the row position in
            // type.
            mAdapter?.callBack = object : OnCommonMoreCallBack {
                override fun onAchieve(strValue1: String, strValue2: String, strValue3: String, type: Int) {
                    delStation(strValue1, type)
                }
            }
            adapter = mAdapter
        }

        getView()!!.lay_add_fg03?.setOnClickListener { ZhanfangListA.EnterThis(getBaseContext()) }
        // This text appears in the empty state that judgeEmpty switches to when there are no
        // station rows.
        getView()!!.lay_mult_fg03?.setStrEmpty("您还未添加站房")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .statusBarColor(R.color.StatusColor0)
                .init()
    }

    override fun lazyLoad() {
        getData()
    }

    override fun ReGetData() {
        getData()
    }

    // The banner and the station list are requested independently. isLoad only decides whether the
    // loading indicator wraps the station request.
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        getBannerData()
        getStationList(isLoad)
    }

    private fun getStationList(isLoad: Boolean) {
        if (isLoad)
            show_Loading()
        // The request carries no page number. pageNum only decides below whether the old rows are
        // cleared first.
        RetrofitManager.getApiService().API_StationList().compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<StationListM>>() {
                    override fun onNext(t: HttpResult<StationListM>) {
                        if (isLoad)
                            hide_Loading()
                        // On page 1 the rows are replaced. On any other page the response is
                        // appended to the existing rows.
                        if (pageNum == 1)
                            list_data.clear()
                        list_data.addAll(t.data!!.lists)
                        judgeEmpty()
                    }

                    override fun onMyError(throwable: Throwable?, strmsg: String?) {
                        TLog.d("--lfc", strmsg)
                        if (isLoad)
                            hide_Loading()
                        judgeEmpty()
                    }

                })
    }

    private fun judgeEmpty() {
        // When rows exist, the whole adapter is redrawn. When there are none, only the empty view
        // is shown and the adapter is not notified.
        if (list_data.size > 0) {
            getView()?.lay_mult_fg03?.showContent()
            mAdapter?.notifyDataSetChanged()
        } else
            getView()?.lay_mult_fg03?.showEmpty()
    }

    private fun getBannerData() {
        var Req_Banner = BannerRequest(getBaseContext())
        // Requests the banner with type argument 2. The failure callbacks are empty, so a failed
        // request leaves the previous banner as it was.
        Req_Banner.doRequest(2, object : MvpCallBack<BannerM> {

            override fun onSuccess(obj: BannerM?, strMsg: String?) {

                obj?.run {
                    list_Imgs.clear()
                    list_Imgs.addAll(this.lists)
                    list_ImgUrl.clear()
                    list_ImgUrl.addAll(list_Imgs.map { it -> it.img })
                    getView()?.banner_fg03?.setData(list_ImgUrl, null)
                    // Auto-play is enabled only with two or more images, because a single page has
                    // nothing to cycle to.
                    if (list_ImgUrl.size > 1) {
                        getView()?.banner_fg03?.setAutoPlayAble(true)
                        getView()?.banner_fg03?.startAutoPlay()
                    } else
                        getView()?.banner_fg03?.setAutoPlayAble(false)
                }
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
            }

            override fun onFilure(code: String?, fail: String?) {
            }
        })
    }

    private fun delStation(strValue1: String, type: Int) {
        show_Loading()
        StationDealRequest(getBaseContext()).DelRequest(strValue1, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {
                // type is used as the row position. For example, deleting position 2 of three rows
                // removes the third row and leaves two, so judgeEmpty then shows the content.
                list_data.removeAt(type)
                mAdapter?.notifyItemRemoved(type)
                judgeEmpty()
            }

            override fun onFilure(code: String?, fail: String?) {
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                // The loading indicator shown at the start is hidden here rather than in
                // onSuccess, and the request's result message is shown as a toast.
                RxToast.showToast(result)
            }
        })
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_RefreshStation" -> getStationList(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refetches the list each time the fragment becomes visible again through a show/hide
        // transaction.
        if (!hidden)
            getStationList(false)
    }

    override fun provideLayoutId() = R.layout.fragment_third

    companion object {

        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
                ThirdFG().apply {
                    // Stores both parameters in the arguments bundle; nothing in this class reads
                    // them back.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }

}
