/*
 * Shows the user's collected news items as a paged pull-to-refresh list, with an edit mode for
 * selecting items and deleting them on the server. getData requests page pageNum and either
 * replaces the list (page 1) or appends to it. judgeEmpty then stops the refresh and load-more
 * animations and switches between the content and empty views. Edit mode is switched by an
 * event-bus message: while editing, a tap toggles an item's selection and updates the delete
 * button, otherwise it opens the detail screen. DelCollect sends the chosen ids and, on success,
 * starts an auto-refresh that reloads from page 1.
 */
package com.pelromex.app.ui.Fg04.child

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.CollectListM
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.Beans.NewsListsBean
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyCollect
import com.pelromex.app.base.BaseFg
import com.pelromex.app.ui.Fg01.NewsDetailA
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import org.greenrobot.eventbus.Subscribe

class FgCollect : BaseFg(){
    /**
     * Set only by the EB_EditCollect event; while true, item taps change the selection instead of
     * opening the detail screen.
     */
    private var isEdit=false
    private var param1: String? = null
    private var param2: String? = null
    /**
     * getData clears and refills this same list object rather than reassigning it, and the adapter
     * was built with this object.
     */
    private var list_data:MutableList<NewsListsBean> = ArrayList<NewsListsBean>()
    /**
     * Lazy, so the adapter is created on first access in initView, when baseContext is read.
     */
    private val mAdapter: Adapter_MyCollect by lazy {
        Adapter_MyCollect(
            baseContext, //上下文
            R.layout.item_mycollect, //item的布局
            list_data //数据源
        )
    }
    override fun provideLayoutId(): Int {
        return R.layout.fg_collect
    }

    /**
     * Both params stay null when the fragment is created without arguments rather than through
     * newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }
    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc)?.let {
            val header = mClassicsHeader
            if (header != null) {
                it.setRefreshHeader(header)
            }
            val footer = mClassicsFooter
            if (footer != null) {
                it.setRefreshFooter(footer)
            }
           // Load-more raises pageNum before fetching, so onNext appends the new page. Refresh
           // resets pageNum to 1, so onNext clears the list first. For example, after pages 1 and
           // 2 have loaded, a refresh replaces both with the new page 1.
           it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    getData(false)
                }
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum=1
                    getData(false)
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rlv_fgc)?.let {
            it.layoutManager= WrapContentLinearLayoutManager(baseContext)
            it.itemAnimator= DefaultItemAnimator()
           mAdapter?.let {
               it.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                   override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                       // Flips this item's flag and recounts every selected item. With 3 selected,
                       // the button reads "删除(3)" in the main colour and is clickable. With none
                       // selected, it goes back to "删除" in grey and is disabled.
                       if (isEdit){
                           val boolean = list_data.get(position).isSelect
                           list_data.get(position).isSelect = !boolean
                           mAdapter?.notifyItemChanged(position)
                           val checkList = list_data.filter { it.isSelect }
                           if (checkList.size > 0) {
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setClickable(true)
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setText("删除(" + checkList.size+")")
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setTextColor(ContextCompat.getColor(baseContext, R.color.main))
                           } else {
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setClickable(false)
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setText("删除")
                               requireView()
                                   .findViewById<TextView>(R.id.tv_del_fgc)
                                   .setTextColor(ContextCompat.getColor(baseContext, R.color.text9))
                           }
                       }else{
                           //进入详情
                           NewsDetailA.EnterThis(
                               baseContext, list_data.get(position).news_id.toString(),1,null,list_data.get(position))
                       }
                   }

                   // Returning false leaves the long press unconsumed.
                   override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                       return false
                   }
               })
           }
           it.adapter=mAdapter
        }

        requireView().findViewById<TextView>(R.id.tv_clear_fgmc).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_del_fgc).setOnClickListener(this)
        // The delete button starts disabled and is enabled only once an item is selected in edit
        // mode.
        requireView().findViewById<TextView>(R.id.tv_del_fgc).setClickable(false)
    }

    /**
     * The first fetch uses isLoad = false, so no loading dialog appears, only the list itself.
     */
    override fun lazyLoad() {
        getData(false)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id){
            R.id.tv_clear_fgmc->{
                // The clear button sends the literal "all" as the ids value instead of a list of
                // ids.
                DelCollect("all")
            }
            R.id.tv_del_fgc->{
                ToastUtils.showToask(baseContext,"删除")
                // Builds a comma-separated id string from the selected items. Ids 12 and 7 give
                // "[12, 7]" from toString, and stripping the brackets and spaces leaves "12,7".
                val filter = list_data.filter { it.isSelect }
                val adapter = filter.map { it.id }
                val strTag =adapter.toString().replace("[","").replace("]","").replace(" ","")
                DelCollect(strTag)
            }
        }
    }
    /**
     * 删除收藏
     * **/
    private fun DelCollect(strTag:String) {
        // Both callbacks hide the loading dialog, so it closes whether the request succeeds or
        // fails.
        show_Loading()
        var map= mutableMapOf<String,String>()
        map["ids"]=strTag
        RetrofitManager.apiService.API_MarksDel(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<Any>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    hide_Loading()
                    ToastUtils.showToask(baseContext, "" + strmsg)
                }
                override fun onNext(t: HttpResult<Any>) {
                    hide_Loading()
                    // autoRefresh fires the onRefresh listener above, which sets pageNum to 1 and
                    // reloads, so the deleted items disappear from the list.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc)?.autoRefresh()
                }
            })
    }

    /**
     * isLoad only decides whether a loading dialog wraps the request; the page comes from pageNum.
     */
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        if (isLoad) show_Loading()
        var map= mutableMapOf<String,String>()
        map["page"]=pageNum.toString()
        RetrofitManager.apiService.API_MarksList(map)
            .compose(RxManage.rxSchedulerObservableHelper())
            .subscribeWith(object : BaseResourceObserver<HttpResult<CollectListM>>() {
                override fun onMyError(throwable: Throwable?, strmsg: String?) {
                    TLog.d("--lfc", "" + strmsg)
                    if (isLoad) hide_Loading()
                    judgeEmpty()
                    // On error, load-more is turned off, and judgeEmpty still runs so the
                    // animations stop and the empty view shows if nothing has been loaded.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc).setEnableLoadMore(false)
                }
                override fun onNext(t: HttpResult<CollectListM>) {
                    if (isLoad) hide_Loading()
                    // Page 1 replaces the list and later pages append to it, which keeps refresh
                    // and load-more consistent.
                    if (pageNum == 1) list_data.clear()
                    list_data.addAll(t.data.lists)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc)?.let {
                        // Load-more stays enabled only while pages remain. Page 2 of 3 keeps it
                        // on; page 3 of 3 turns it off.
                        it.setEnableLoadMore(t.data.current_page < t.data.page_total) //设置是否启用上拉加载更多：
                    }
                    judgeEmpty()
                }
            })
    }

    /***
     * 没数据的时候显示空视图
     */
    private fun judgeEmpty() {
        // Both animations are finished on every call, whichever one started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_fgc)?.finishRefresh()
        if (list_data.size > 0) {//有数据
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgc).showContent()
          mAdapter?.notifyDataSetChanged()
        } else {//没数据
            // With no data, the bottom delete bar is hidden too, since nothing can be selected.
            requireView().findViewById<MultipleStatusView>(R.id.lay_mult_fgc).showEmpty()
            requireView().findViewById<LinearLayout>(R.id.lay_bottomDeal_fgc).setVisibility(View.GONE)
        }
    }

    /**
     * With sticky = true, EventBus also delivers the latest sticky event of this type on
     * registration, even if it was posted earlier.
     */
    @Subscribe(sticky = true)
    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when(message.name){
            "EB_EditCollect"->{
                // The edit toggle is ignored while the list is empty, so the delete bar never
                // appears over the empty view.
                if (list_data.size<=0)return
                // A type of 1 enters edit mode; any other value leaves it.
                isEdit = message.type == 1
               mAdapter?.setEdit(isEdit)
               mAdapter?.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(R.id.lay_bottomDeal_fgc).setVisibility(if (isEdit) View.VISIBLE else View.GONE)
            }
            "EB_RefreshMakers"->{//收藏
                // Reloads with pageNum at its current value and shows the loading dialog.
                getData(true)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            FgCollect().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
