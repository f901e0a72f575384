/*
 * Shows one comment with its replies. It reads a CommentListsBean from the launch intent, fills
 * the header views, and pages the child comments from API_CommonListChild, using the comment's
 * news_id and its id as pid. Pull-to-refresh sets the shared pageNum counter to 1 and load-more
 * adds one to it; both call getCommentList, which clears the list on page 1, appends the page and
 * then calls judgeEmpty to stop the animations and switch load-more on or off. Liking a reply
 * updates that one row in place. Posting a reply starts an autoRefresh and also posts an EventBus
 * event.
 */
package com.pelromex.app.ui.Fg01

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator

import com.leifu.mvpkotlin.net.rx.RetrofitManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.R
import com.pelromex.app.Beans.CommListMoreM
import com.pelromex.app.Beans.CommentListsBean
import com.pelromex.app.Beans.HttpResult
import com.pelromex.app.adapter.Adapter_Comment
import com.pelromex.app.api.common.GetCommentResult
import com.pelromex.app.api.common.GetZanResult
import com.pelromex.app.base.BaseA
import com.pelromex.app.callBack.MvpCallBack
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.dialog.EditBottomDialog
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.retorfitUtil.BaseResourceObserver
import com.pelromex.app.utils.retorfitUtil.RxManage
import com.pelromex.app.widget.WrapContentLinearLayoutManager
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.TLog

import iam.lfc.myretrofitcache.CallBack.OnItemClickCallback

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_comment_detail.*

import org.greenrobot.eventbus.EventBus

class CommentDetailA : BaseA() {

    private var commonDataM: CommentListsBean? = null
    /**
     * Holds the rows of every page loaded so far; the adapter works on this same list object.
     */
    private var listComments: MutableList<CommentListsBean> = ArrayList()    //评论列表

    private val adapterComments by lazy {
        Adapter_Comment(baseContext, R.layout.item_comment_list, listComments)
    }

    private var strNewsID = ""
    private var strParentID = ""


    companion object {
        /**********
         * 进入本页面
         * type = 1 //帖子发布的 = 2//评论的回复
         */
        fun EnterThis(context: Context, objParent: CommentListsBean, type: Int = 0) {
            context.startActivity(Intent(context, CommentDetailA().javaClass).apply {
                putExtra("Type", type)
                // The cast throws ClassCastException if the bean is not Serializable, and onCreate
                // reads the bean back under the same "ObjInfo" key.
                putExtra("ObjInfo", objParent as Serializable)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_detail)
        intent?.run {
            // If the extra is missing, commonDataM is null and both IDs below become the text
            // "null", which is then sent as news_id and pid.
            this@CommentDetailA.commonDataM = getSerializableExtra("ObjInfo") as CommentListsBean?
            strNewsID = commonDataM?.news_id.toString()
            strParentID = commonDataM?.id.toString()


        }
        // initView must run before getData, because judgeEmpty uses refresh_cd and the adapter;
        // initData depends on commonDataM having been read above.
        initView()
        initData()
        getData()


    }


    private fun initView() {

        initTitle("评论详情")


        refresh_cd?.run {


            mClassicsHeader?.run {
                setRefreshHeader(this)
            }

            mClassicsFooter?.run {
                setRefreshFooter(this)
            }

            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The counter moves forward before the fetch. For example, after page 2 a
                    // load-more requests page 3, and onNext appends it without clearing the list.
                    pageNum += 1
                    getData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes onNext clear the list before adding, so a refresh
                    // replaces rows instead of adding duplicates.
                    pageNum = 1
                    // false skips the loading dialog, because the refresh header already shows
                    // progress.
                    getData(false)
                }
            })


        }


        rlv_cd?.run {
            layoutManager = WrapContentLinearLayoutManager(baseContext)

            //创建并设置Adapter
            itemAnimator = DefaultItemAnimator()


            adapterComments.run {
                type = 2
                adapterComments?.run {
                    callBack = object : OnCommonMoreCallBack {
                        override fun onAchieve(
                            strValue1: String,
                            strValue2: String,
                            strValue3: String,
                            i: Int
                        ) {

                            if (!LUtils.IsUserLogin(baseContext)) {
                                return
                            }
                            // strValue3 is sent as the liked id with type 2, and i is the row that
                            // is patched once the request succeeds.
                            ZanNews(strValue3, 2, i)

                        }
                    }
                }

            }

            adapter = adapterComments

        }
    }

    private fun initData() {

        commonDataM?.run {


            GlideUtils.ShowImgHead(
                baseContext,
                img_head_cd,
                commonDataM?.user?.avatar
            )


            tv_name_cd.text = user?.nickname
            tv_note_cd.text = content
            tv_time_cd.text = create_time

        }

    }


    override fun DoClick(v: View) {
        super.DoClick(v)
        when (v.id) {

            R.id.lay_bottomcd -> {
                //评论
                if (!LUtils.IsUserLogin(baseContext)) {
                    return
                }

                // The text typed in the dialog is passed straight to PublishComment.
                EditBottomDialog(baseContext, "", object : OnItemClickCallback {
                    override fun OnItemClickCallbackListener(index: Int, value: String) {
                        PublishComment(value)
                    }
                }).show()
            }

        }
    }


    /*********************************************************
     * 点赞
     ********************************************************/
    private fun ZanNews(strID: String = strNewsID, type: Int = 1, i: Int = 0) {
        show_Loading()
        // LinkedHashMap keeps the parameters in insertion order.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["id"] = strID
        map["type"] = type.toString()

        var nums = 0
        GetZanResult(baseContext).doRequest(map, object : MvpCallBack<String> {
            override fun onSuccess(obj: String?, strMsg: String?) {
                try {
                    // If likes is not a number, nums stays 0, so the count shown becomes 1 or -1.
                    nums = Integer.parseInt(
                        listComments.get(i).likes
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The reply "1" adds one and any other reply subtracts one. For example, likes "5"
                // gives "6" for "1" and "4" otherwise.
                nums = if (obj == 1.toString()) nums + 1 else nums - 1
                listComments.get(i).is_like = obj
                listComments.get(i).likes = nums.toString()
                // Only row i is redrawn, and the rest of the list keeps its state.
                adapterComments?.notifyItemChanged(i)
            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                // Closes the dialog opened at the start of ZanNews and shows the result text as a
                // toast.
                hide_Loading()
                showToast(this@CommentDetailA, result)

            }

            override fun onFilure(code: String?, fail: String?) {}
        })
    }


    private fun PublishComment(value: String) {
        show_Loading()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["content"] = value
        map["news_id"] = strNewsID
        // pid is the id of the comment shown here, so the new reply is attached beneath it.
        map["pid"] = strParentID

        GetCommentResult(baseContext).publishRequest(map, object : MvpCallBack<Any> {
            override fun onSuccess(obj: Any?, strMsg: String?) {

                // autoRefresh calls onRefresh, which resets pageNum to 1 and loads the list again,
                // so the new reply appears.
                refresh_cd.autoRefresh()
                // Notifies other EventBus subscribers that the comments have changed.
                EventBus.getDefault().post(MessageEvent("EB_RefreshComment"))

            }

            override fun onFinaly(isSuccess: Boolean, result: String?) {
                hide_Loading()
                showToast(this@CommentDetailA, result)
            }

            override fun onFilure(code: String?, fail: String?) {}
        })
    }


    /*********************************************************
     * 网络请求
     ********************************************************/

    private fun getData(isload: Boolean = true) {
        getCommentList(isload)
    }

    /**** 评论列表 ****/
    private fun getCommentList(isLoad: Boolean) {
        // isLoad is true only on the first call from onCreate; refresh and load-more pass false.
        if (isLoad) {
            show_Loading()
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map["news_id"] = strNewsID
        map["pid"] = strParentID
        map["page"] = pageNum.toString()

        RetrofitManager.getApiService().API_CommonListChild(map).compose(
            RxManage.rxSchedulerObservableHelper()
        ).subscribeWith(object : BaseResourceObserver<HttpResult<CommListMoreM>>() {
            override fun onMyError(throwable: Throwable?, strmsg: String?) {
                TLog.d("--lfc", strmsg)
                if (isLoad) {
                    hide_Loading()
                }
                showToast(baseContext, strmsg)
                // A failed first page empties the list, so old rows are not shown beside an error,
                // and judgeEmpty(false) turns load-more off.
                if (pageNum == 1) {

                    listComments.clear()
                }
                judgeEmpty(false)

            }

            override fun onNext(t: HttpResult<CommListMoreM>) {
                if (isLoad) {
                    hide_Loading()
                }

                if (pageNum == 1) {
                    listComments.clear()
                }
                listComments.addAll(
                    t.data.lists
                )
                val current_page = t.data.current_page
                val page_total = t.data.page_total
                // page numbers are compared as numbers when both parse
                val currentNum = current_page.toIntOrNull()
                val totalNum = page_total.toIntOrNull()
                // For example, current "9" and total "10" give 9 >= 10, which is false, so
                // load-more stays on. The string comparison is used only when either value does
                // not parse, and in string order "9" sorts after "10".
                val isLastPage = if (currentNum != null && totalNum != null) currentNum >= totalNum else current_page.compareTo(page_total) >= 0
                judgeEmpty(if (isLastPage) false else true)


            }

        })
    }

    /*********************************************************
     * 显示空怖
     ********************************************************/
    private fun judgeEmpty(isLoadMore: Boolean) {
        // Both animations are stopped whichever one started, since refresh and load-more both end
        // here.
        refresh_cd.finishLoadMore()
        refresh_cd.finishRefresh()
        refresh_cd.setEnableLoadMore(isLoadMore)

        if (listComments.size == 0) {
            // With no rows, the multi-state layout shows its empty view.
            lay_mult_cd.showEmpty()
        } else {
            lay_mult_cd.showContent()
            adapterComments?.notifyDataSetChanged()
        }
        // The count is the number of rows loaded so far, not the server total. For example, two
        // pages of 10 rows show 20.
        tv_reply_cd.text = "全部回复（" + listComments.size + "）"

    }
}
