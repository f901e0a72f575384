/*
 * Links SmartRefreshLayout gestures to NewsDetailA paging. Load-more advances pageNum and
 * pull-to-refresh resets it to 1; both then call getData(false) and end the layout's indicator.
 */
package com.pelromex.app.ui.Fg01

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 刷新加载，更多  刷新监听
 */
class NewsDetailARefreshListener(private val layout:SmartRefreshLayout,private val newsDetail:NewsDetailA) : OnRefreshLoadMoreListener {
    // region 刷新监听
    override fun onLoadMore(refreshLayout: RefreshLayout) {//刷新加载更多
        newsDetail.pageNum++
        newsDetail.getData(false)
        layout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {//刷新顶部
        newsDetail.pageNum = 1
        newsDetail.getData(false)
        layout.finishRefresh()
    }
    //endregion
}
