/*
 * Runs the invite-friends screen: a pull-to-refresh list of the user's downline members, with a
 * header that shows a top image, the user's inviter and a list of shareable goods. onCreate sets
 * the layout, builds the list and its header, then calls getData, which sends two separate
 * requests. The share-home response fills the header and the goods list. The downline response is
 * paged by pageNum and either replaces or extends list_data. Pull-to-refresh resets pageNum to 1
 * and reloads both requests, while load-more advances pageNum and fetches only the next downline
 * page.
 */
package com.pelromex.app.ui.Fg04

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.MyOfflineM
import com.pelromex.app.Beans.ShareHomeM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyOffline
import com.pelromex.app.adapter.Adapter_ShareGoods
import com.pelromex.app.base.BaseA
import com.pelromex.app.ui.dialog.RewardRuleDialog
import com.pelromex.app.ui.dialog.ShareDialog
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import kotlinx.android.synthetic.main.activity_invite_friends.*

/**
 *
 * 邀请好友
 */
class InviteFriends : BaseA() {

    // Created lazily and reused for every goods item; initShareInfo runs before each show, so the
    // dialog displays the tapped item's content.
    private val shareDialog: ShareDialog by lazy { ShareDialog(baseContext_2) }

    private val ruleDialog: RewardRuleDialog by lazy { RewardRuleDialog(baseContext_2) }

    // These header views stay null until initHeadView binds them, which is why every callback
    // reaches them through safe calls.
    private var imgHeadHeadinvite: RoundedImageView? = null//头像
    private var imgTopHeadinvite: ImageView? = null
    private var layMyinviteparentHeadinvite:LinearLayout? = null//我的上级
    private var rlvShareHeadinvite: RecyclerView? = null
    private var tvNameHeadinvite: TextView? = null
    private var tvRuleHeadinvite: TextView? = null

    // Outermost adapter of the chain HeaderAndFooterWrapper -> EmptyWrapper -> mAdapter; downline
    // updates are notified here so that the header row is counted in positions.
    private var wrapper: HeaderAndFooterWrapper<Adapter_MyOffline>? = null

    // Shared by reference with mAdapter and changed in place, so the adapter sees each clear and
    // add without being rebuilt.
    private var list_data: MutableList<MyOfflineM.ListsBean> = mutableListOf()
    private val mAdapter: Adapter_MyOffline by lazy { Adapter_MyOffline(baseContext_2, R.layout.item_myoffline, list_data) }

    // Backing list for mAdapterGoods, replaced wholesale on each share-home response.
    private var list_goods: MutableList<ShareHomeM.GoodsBean> = mutableListOf()
    private val mAdapterGoods: Adapter_ShareGoods by lazy { Adapter_ShareGoods(baseContext_2, R.layout.item_sharegoods, list_goods) }

    companion object {
        /**
         * Starts the screen with the extras "strInfo" and "Type", which default to an empty string
         * and 0.
         */
        fun EnterThis(context: Context, string: String = "", Type: Int = 0) {
            context.startActivity(Intent(context, InviteFriends().javaClass).apply {
                putExtra("strInfo", string)
                putExtra("Type", Type)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic refresh_if and rlv_if
        // resolve against it; initView must run before getData so the header fields exist when
        // responses arrive.
        setContentView(R.layout.activity_invite_friends)

        initView()
        initData()

        getData()
    }

    private fun initView() {
        initTitle("邀请好友")

        refresh_if?.apply {
            mClassicsHeader?.let { setRefreshHeader(it) }
            mClassicsFooter?.let { setRefreshFooter(it) }

            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Reloads the header data and the first downline page; passing false skips the
                // loading dialog because the pull header already shows progress.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getData(false)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page number is raised before the request reads it; onMyError lowers it
                    // again on failure, so a failed page 3 leaves pageNum at 2 and the next
                    // load-more retries page 3.
                    pageNum++
                    getOffline(false)
                }

            })

        }

        rlv_if?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            itemAnimator = DefaultItemAnimator()

            //封装空布局
            val footWrapper = EmptyWrapper(mAdapter)
            // The empty view appears only when mAdapter has no rows; wrapping it again keeps the
            // header above both the data rows and the empty view.
            footWrapper.setEmptyView(R.layout.layout_empty_wrap)
            wrapper = HeaderAndFooterWrapper(footWrapper)

            //封装header
            val headerview = View.inflate(baseContext_2, R.layout.lay_head_invite, null)
            // The header is inflated without a parent and bound before it is added, so its views
            // exist before any response is bound to them.
            initHeadView(headerview)
            wrapper?.addHeaderView(headerview)

            adapter = wrapper
        }

    }

    private fun initHeadView(view: View) {
        // Each cast throws if lay_head_invite lacks the id or uses a different view type, which
        // would crash onCreate.
        imgTopHeadinvite = view.findViewById<View>(R.id.img_top_headinvite) as ImageView
        tvRuleHeadinvite = view.findViewById<View>(R.id.tv_rule_headinvite) as TextView
        rlvShareHeadinvite = view.findViewById<View>(R.id.rlv_share_headinvite) as RecyclerView
        layMyinviteparentHeadinvite = view.findViewById<View>(R.id.lay_myinviteparent_headinvite) as LinearLayout
        imgHeadHeadinvite = view.findViewById<View>(R.id.img_head_headinvite) as RoundedImageView
        tvNameHeadinvite = view.findViewById<View>(R.id.tv_name_headinvite) as TextView

        tvRuleHeadinvite?.setOnClickListener { ruleDialog?.show() }

        rlvShareHeadinvite?.apply {
            layoutManager = WrapContentLinearLayoutManager(baseContext_2)
            itemAnimator = DefaultItemAnimator()

            mAdapterGoods?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                // The share link is the base address plus the user's spread_code, left out when
                // there is no user info, plus the product id; for example spread_code "A1" and id
                // 7 give "...code=A1&prod_id=7". The position indexes list_goods directly because
                // this adapter has no wrappers.
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    //分享
                    var url = "https://app.invite-shop.example/h5/share/index?code="
                    LUtils.getUserInfo()?.let {
                        url += it.spread_code
                    }
                    url += "&prod_id=" + list_goods[position].id

                    shareDialog?.initShareInfo(list_goods[position].name, list_goods[position].share_text, list_goods[position].thumb, url)
                    shareDialog.show()
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false

            })

            adapter = mAdapterGoods
        }
    }

    private fun initData() {

    }

    // 请求本页面数据（上级信息、商品列表、下级列表）
    private fun getData(isLoad: Boolean = true) {
        getShareInfo()
        getOffline(isLoad)
    }

    //获取分享基本信息
    private fun getShareInfo() {
        var params = mutableMapOf<String, String>()
        RetrofitManager.getApiService()
                .API_ShareHome(params)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<ShareHomeM>>() {
                    override fun onNext(t: HttpResult<ShareHomeM>) {

                        // The top image is reloaded on every response, including refreshes.
                        GlideUtils.ShowImgHead(baseContext_2, imgTopHeadinvite, t.data.top_img)

                        val parent = t.data.parent
                        // The inviter row is hidden only when there is no parent or when both its
                        // nickname and avatar are blank; either one alone is enough to show it.
                        if (parent == null || (parent.nickname.isNullOrBlank() && parent.avatar.isNullOrBlank())) {
                            layMyinviteparentHeadinvite?.visibility = View.GONE
                        } else {
                            layMyinviteparentHeadinvite?.visibility = View.VISIBLE

                            GlideUtils.ShowImgHead(baseContext_2, imgHeadHeadinvite, parent.avatar)
                            tvNameHeadinvite?.setText(parent.nickname)

                        }

                        list_goods.apply {
                            clear()
                            addAll(t.data.goods)
                            mAdapterGoods?.notifyDataSetChanged()
                        }
                    }

                    // A failure leaves the header and goods exactly as they were, and it does not
                    // stop the refresh indicator; judgeEmpty in getOffline does that.
                    override fun onMyError(e: Throwable, strmsg: String) {
                    }
                })

    }

    //获取下级用户列表
    private fun getOffline(isLoad: Boolean = false) {
        // The dialog is shown and hidden under the same isLoad flag, so every show is matched in
        // both onNext and onMyError.
        if (isLoad) show_Loading()

        var params = mutableMapOf<String, String>()
        params["page"] = pageNum.toString()
        RetrofitManager
                .getApiService()
                .API_OfflineList(params)
                .compose(RxManage.rxSchedulerObservableHelper())
                .subscribeWith(object : BaseResourceObserver<HttpResult<MyOfflineM>>() {

                    override fun onNext(t: HttpResult<MyOfflineM>) {

                        if (isLoad) hide_Loading()

                        list_data?.let {
                            // Page 1 replaces the list, while later pages append to it.
                            if (pageNum == 1) it.clear()
                            it.addAll(t.data.lists)
                        }
                        // current_page and page_total are parsed from strings, and unparsable
                        // values count as 0: "2" of "3" keeps load-more on, "3" of "3" turns it
                        // off, and missing values give 0 < 0, which turns it off.
                        wrapper?.notifyDataSetChanged()
                        // 没有更多页时隐藏加载更多
                        refresh_if?.setEnableLoadMore((t.data.current_page.toIntOrNull() ?: 0) < (t.data.page_total.toIntOrNull() ?: 0))

                        judgeEmpty()
                    }

                    override fun onMyError(e: Throwable, strmsg: String) {
                        TLog.d("--inv", strmsg)

                        if (isLoad) hide_Loading()

                        // A first-page failure turns load-more off; a later-page failure rolls
                        // pageNum back so that page can be requested again.
                        if (pageNum == 1) {
                            //没有数据影藏加载更多
                            refresh_if?.setEnableLoadMore(false)
                        } else {
                            pageNum--
                        }

                        judgeEmpty()
                    }

                })

    }

    // Both indicators are finished after every downline response, whichever gesture started it,
    // including the first load from onCreate.
    private fun judgeEmpty() {
        refresh_if?.finishRefresh()
        refresh_if?.finishLoadMore()
    }

}
