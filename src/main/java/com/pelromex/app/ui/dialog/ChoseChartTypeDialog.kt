/*
 * Bottom-sheet dialog that shows a three-column grid of AttrsBean items and lets the user pick
 * one. onCreateView inflates the layout, and initView wires the RecyclerView, adapter and click
 * listener over the shared list_infos, which refreshData refills. A tap marks exactly one item as
 * selected and passes its attr, name, unit and position to callBack. setUiBeforShow resizes the
 * root layout from the list size, so data should be loaded with refreshData before the dialog is
 * shown.
 */
package com.pelromex.app.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.pelromex.app.Beans.AttrsBean
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ChoseChartType
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

class ChoseChartTypeDialog : BottomBaseDialog<ChoseChartTypeDialog> {
    var baseContext: Context

    var  layRoot:LinearLayout?=null

    var  rlvCtDialog:RecyclerView?=null

    /**
     * Backing list handed to the adapter once in initView; it is only cleared and refilled, never
     * replaced, so the adapter keeps pointing at the same object.
     */
    private var list_infos: ArrayList<AttrsBean> = ArrayList()

    private var mAdapter: Adapter_ChoseChartType? = null

    var  callBack:OnCommonMoreCallBack?=null

    constructor(mContext: Context) : super(mContext) {
        baseContext = mContext
    }

    override fun onCreateView(): View {
        val inflate = View.inflate(baseContext, R.layout.dialog_chosetype_bottom, null)

        initView(inflate)

        return inflate
    }

    private fun initView(inflate: View) {
        layRoot = inflate.findViewById(R.id.lay_root_ct_dialog) as LinearLayout
        rlvCtDialog = inflate.findViewById(R.id.rlv_ct_dialog) as RecyclerView

        rlvCtDialog?.apply {
            setLayoutManager(GridLayoutManager(baseContext, 3))

            //设置item之间的间隔
            var dp2px = RxImageTool.dp2px(baseContext, 10f)
            val decoration: GridItemDecoration = GridItemDecoration(dp2px, false)
            addItemDecoration(decoration)

            //适配器
            mAdapter = Adapter_ChoseChartType(baseContext, R.layout.item_charttype, list_infos)

            mAdapter?.apply {
                setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {

                    // Single selection: every flag is cleared before the tapped one is set. For
                    // example, tapping position 2 leaves only item 2 selected and sends its attr,
                    // name, unit and 2 to callBack, when one is set.
                    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                        list_infos.forEach {
                            it.isSelect = false
                        }

                        list_infos[position].isSelect = true

                        notifyDataSetChanged()

                        if(callBack!=null){
                            callBack?.onAchieve(list_infos[position].attr,list_infos[position].name,list_infos[position].unit,position)
                        }
                    }

                    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                            return false
                    }
                })
            }

            adapter = mAdapter
        }

    }

    override fun setUiBeforShow() {
        initHeight()
    }


    /**
     * Before onCreateView has run, mAdapter is null, so only the list is updated and the grid
     * picks it up when it is created.
     */
    fun refreshData(list_data: List<AttrsBean>){
        list_infos.clear()
        list_infos.addAll(list_data)

        mAdapter?.apply {
            notifyDataSetChanged()
        }
    }

    fun getListInfo(): Int {
        return list_infos.size
    }

    private fun initHeight(){
        // With 16 or more items, the root takes the full screen width and two thirds of the screen
        // height; for example, a 2400 px tall screen gives 1600 px. With 15 or fewer items, the
        // layout keeps its own size.
        if(list_infos.size>15){
            var layoutParams1 = layRoot?.layoutParams as ViewGroup.LayoutParams
            layoutParams1.width = RxDeviceTool.getScreenWidth(baseContext)
            layoutParams1.height = RxDeviceTool.getScreenHeight(baseContext) * 2 / 3
            layRoot?.layoutParams = layoutParams1
        }
    }

}
