/*
 * Shows a list of downloaded items stored in preferences under "downLoadFiles", and lets the user
 * delete selected items or clear them all. Loading goes from lazyLoad or a pull-to-refresh into
 * getData, which refills listFiels from preferences, and then into judgeEmpty, which picks the
 * content or empty view. Edit mode comes from MyCollectHomeA.isEdit when the view is built, and
 * later from the "EB_EditCollect" event. In edit mode, item clicks toggle selection instead of
 * opening a detail page. The delete button's clickable flag records whether anything is selected,
 * and onClick checks it before deleting.
 */
package com.pelromex.app.ui.Fg04.child

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_MyDownload
import com.pelromex.app.base.BaseFg
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg01.ClassDetailA
import com.pelromex.app.ui.Fg04.MyCollectHomeA
import com.pelromex.app.utils.LUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.widget.MultipleStatusView
import com.pelromex.thelifeorder.share.MessageEvent
import com.tamsiree.rxkit.RxFileTool
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import io.reactivex.functions.Consumer

import java.io.File

class FgMyDwonData : BaseFg() {
    private var param1: String? = null
    private var param2: String? = null


    /**
     * The adapter is built from this same list reference, so getData and the delete branch change
     * it in place with clear, addAll and removeIf rather than assigning a new list.
     */
    private var listFiels: MutableList<ClassChildM> = ArrayList()
    /**
     * Lazy, so the adapter is created on first use in initView, once baseContext can be read.
     */
    private val mAdapter: Adapter_MyDownload by lazy{
        Adapter_MyDownload(
                baseContext, R.layout.item_mycollect, listFiels
        )
    }

    /**
     * Decides whether an item click toggles selection or opens ClassDetailA, and whether the
     * bottom delete bar is shown.
     */
    private var isEdit = false //是否为编辑模式

    /**
     * Reads the two strings that newInstance puts in the arguments bundle under the same keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * Sets up the refresh layout, the RecyclerView with its click handling, and the bottom
     * buttons, then copies in the host's current edit state.
     */
    override fun initView(view: View) {
        //下拉刷新
        val mRefreshLayout = requireView().findViewById(R.id.refresh_fgmdd) as SmartRefreshLayout?
        if (mRefreshLayout != null) {
            //设置 Header
            val mClassicsHeader = mClassicsHeader
            if (mClassicsHeader != null) {
                mRefreshLayout.setRefreshHeader(mClassicsHeader)
            }
            //设置 Footer 为 球脉冲 样式
            val mClassicsFooter = mClassicsFooter
            if (mClassicsFooter != null) {
                mRefreshLayout.setRefreshFooter(mClassicsFooter)
            }
            // Load-more is turned off, so only onRefresh fires in practice; the getData override
            // below rebuilds the whole list and does not read pageNum.
            mRefreshLayout.setEnableLoadMore(false)
            mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    //下拉刷新
                    pageNum = 1
                    // Each pull-down re-reads the full stored list from preferences.
                    getData(false)
                }

                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    //加载更多
                    pageNum++
                    getData(false)
                }
            })
        }

        //初始化 RecyclerView
        val view = requireView().findViewById(R.id.rlv_fgmdd) as RecyclerView?
        if (view != null) {
            view.setLayoutManager(WrapContentLinearLayoutManager(baseContext))
            view.setItemAnimator(DefaultItemAnimator())
            if (mAdapter != null) {
                mAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(
                            view: View,
                            holder: RecyclerView.ViewHolder,
                            position: Int
                    ) {
                        // Flips the tapped item's selection, then counts all selected items to
                        // update the delete button; for example, two selected items give the text
                        // "删除(2)" in the main color.
                        if (isEdit) {
                            val isSelect = listFiels[position].isSelect
                            listFiels[position].isSelect = !isSelect
                            mAdapter?.notifyItemChanged(position)
                            //刷新底部数据
                            val selectList =
                                    listFiels.filter { o -> o.isSelect }
                            // Setting clickable here is what arms the delete branch in onClick;
                            // with nothing selected it is disarmed and the text turns grey.
                            if (selectList.size > 0) {
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                                    .isClickable = true
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd).text =
                                        "删除(" + selectList.size + ")"
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                                    .setTextColor(
                                            ContextCompat.getColor(
                                                    baseContext, R.color.main
                                            )
                                    )
                            } else {
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                                    .isClickable = false
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd).text =
                                        "删除"
                                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                                    .setTextColor(
                                            ContextCompat.getColor(
                                                    baseContext, R.color.text9
                                            )
                                    )
                            }
                        } else {
                            //跳转页面
                            ClassDetailA.EnterThis(
                                    baseContext, "", listFiels[position],
                                    1
                            )
                        }
                    }

                    override fun onItemLongClick(
                            view: View,
                            holder: RecyclerView.ViewHolder,
                            position: Int
                    ): Boolean {
                        // Returning false leaves the long press unconsumed, so nothing special
                        // happens on it.
                        return false
                    }
                })
            }
            view.setAdapter(mAdapter)
        }

        requireView().findViewById<TextView>(R.id.tv_clear_fgmdd)
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                .setOnClickListener(this)
        // Starts disarmed, because no item is selected when the view is first built.
        requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                .isClickable = false
        // Takes the host activity's flag, so a fragment built while editing is already underway
        // opens in edit mode; the adapter and bottom bar are only changed when that flag is true.
        isEdit = MyCollectHomeA.isEdit
        if (isEdit) {
            mAdapter?.setEdit(isEdit)
            mAdapter?.notifyDataSetChanged()
            //刷新底部数据
            requireView()
                    .findViewById<LinearLayout>(R.id.lay_bottomDeal_fgmdd)
                    .setVisibility(if (isEdit) View.VISIBLE else View.GONE)
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fg_my_dwon_data
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.getId()) {
            // Clearing first removes the stored list and triggers a refresh, so the UI empties
            // before the permission result arrives; the download folder is only deleted
            // afterwards, inside the permission callback.
            R.id.tv_clear_fgmdd -> {
                //清空文件下载
                PreferencesUtils.removeKey(baseContext, "downLoadFiles")
                //刷新接口
                requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_fgmdd)
                        ?.autoRefresh()
                //清空文件夹
                RxPermissions(this).request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe(object : Consumer<Boolean?> {
                            override fun accept(aBoolean: Boolean?) {
                                if (aBoolean!!) {
                                    //删除下载的文件夹
                                    val isDel =
                                            RxFileTool.deleteDir(Const.Data_DownloadWebX5)
                                    LgU.d("isDel :$isDel")
                                    // The success toast and the second refresh only happen when
                                    // deleteDir reports that it deleted the folder.
                                    if (isDel) {
                                        ToastUtils.showToask(baseContext, "清空成功！")
                                        //刷新列表
                                        requireView().findViewById<SmartRefreshLayout>(
                                                R.id.refresh_fgmdd
                                        )
                                                ?.autoRefresh()
                                    }
                                } else {
                                    // If permission is refused, only a permission dialog is shown,
                                    // and the stored list stays removed.
                                    LUtils.showPermissDailog(baseContext)
                                }
                            }
                        })
            }
            // Continues only when the item-click handler has armed the button, meaning at least
            // one item is selected.
            R.id.tv_del_fgmdd -> if (!requireView().findViewById<TextView>(R.id.tv_del_fgmdd).isClickable)
                return
            else {
                show_Loading()
                //删除指定的数据
                val ss = listFiels.filter { it.isSelect }
                ss.map { it.filePath }
                        .forEach { path -> RxFileTool.deleteFile(File(path)) }
                listFiels?.removeIf { o -> o.isSelect }
                //保存下载文件路径
                PreferencesUtils.putList2(baseContext, "downLoadFiles", listFiels)
                // The deletions above run synchronously on this thread, so the loading indicator
                // is hidden as soon as they finish.
                hide_Loading()
                mAdapter.notifyDataSetChanged()
                // Resets the button to its disarmed grey "删除" state, since no selected items
                // remain.
                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                    .isClickable = false
                requireView().findViewById<TextView>(R.id.tv_del_fgmdd).text =
                        "删除"
                requireView().findViewById<TextView>(R.id.tv_del_fgmdd)
                    .setTextColor(
                            ContextCompat.getColor(
                                    baseContext, R.color.text9
                            )
                    )
                // If every item was deleted, this switches to the empty view and hides the bottom
                // bar.
                judgeEmpty()
                ToastUtils.showToask(baseContext, "删除成功！")
            }
        }
    }

    /**
     * The first load happens here through the no-argument getData, not in initView.
     */
    override fun lazyLoad() {
        getData()
    }

    override fun onEventBus(message: MessageEvent) {
        super.onEventBus(message)
        when (message.name) {
            "EB_EditCollect" -> {
                // A type of 1 turns edit mode on, and any other value turns it off.
                isEdit = message.type == 1
                // With an empty list, only the flag changes; the adapter and the bottom bar are
                // left as they are, so the bar stays hidden as judgeEmpty set it.
                if (listFiels.size <= 0) return
                mAdapter?.setEdit(isEdit)
                mAdapter?.notifyDataSetChanged()
                //刷新底部数据
                requireView().findViewById<LinearLayout>(R.id.lay_bottomDeal_fgmdd)
                        .setVisibility(if (isEdit) View.VISIBLE else View.GONE)
            }
        }
    }

    /**
     * Replaces the list contents with what is currently stored under "downLoadFiles" and refreshes
     * the view state; the isLoad argument is only passed on to the base class.
     */
    override fun getData(isLoad: Boolean) {
        super.getData(isLoad)
        val list: MutableList<ClassChildM> =
                PreferencesUtils.getList2(baseContext, "downLoadFiles") as MutableList<ClassChildM>
        listFiels?.clear()
        listFiels?.addAll(list)
        judgeEmpty()
    }


    /**
     * 判断是否为空
     */
    private fun judgeEmpty() {
        // Stops both the load-more and refresh animations every time, whatever the list size, so a
        // pull-to-refresh always ends here.
        requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_fgmdd)
                ?.finishLoadMore()
        requireView()?.findViewById<SmartRefreshLayout>(R.id.refresh_fgmdd)
                ?.finishRefresh()
        // A non-empty list only shows the content and redraws; it does not change whether the
        // bottom bar is visible, which edit mode controls.
        if (listFiels.size > 0) {
            requireView()?.findViewById<MultipleStatusView>(R.id.lay_mult_fgmdd)
                    ?.showContent()
            mAdapter.notifyDataSetChanged()
        } else {
            requireView()?.findViewById<MultipleStatusView>(R.id.lay_mult_fgmdd)
                    ?.showEmpty()
            // The bottom bar is hidden when the list is empty, even if edit mode is still on.
            requireView().findViewById<LinearLayout>(R.id.lay_bottomDeal_fgmdd)
                    .visibility = View.GONE
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FgMyDwonData.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): FgMyDwonData {
            // Puts the arguments under the "param1" and "param2" keys that onCreate reads back.
            val fragment = FgMyDwonData()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
