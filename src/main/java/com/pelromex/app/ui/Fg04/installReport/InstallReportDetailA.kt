/*
 * Shows a single install report passed in through the intent as a serialized ListsBean. onCreate
 * reads the report, initView sets up a three-column image grid, and initData fills in the order
 * number, device number, remark and date and loads the report's images into the grid. Everything
 * shown comes from the passed object.
 */
package com.pelromex.app.ui.Fg04.installReport

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelromex.app.R
import com.pelromex.app.Beans.InstallReportListM
import com.pelromex.app.adapter.Adapter_ReportImgs
import com.pelromex.app.base.BaseA
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxImageTool

class InstallReportDetailA : BaseA() {
    /**
     * Image strings from the report's imgs, shared with the grid adapter and changed in place.
     */
    private var list_data: MutableList<String> = mutableListOf()

    /**
     * Stays null when there is no "objInfo" extra; initData then leaves every view unset.
     */
    private var commonDataM: InstallReportListM.ListsBean? = null

    private val mAdapter: Adapter_ReportImgs by lazy {
        Adapter_ReportImgs(
            baseContext_,
            R.layout.item_report_img,
            list_data
        )
    }

    companion object {
        fun EnterThis(
            context: Context,
            string: String = "",
            type: Int = 0,
            commonDataM: InstallReportListM.ListsBean?
        ) {
            val intent = Intent(context, InstallReportDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            // Uses the same "objInfo" key that onCreate reads back with getSerializableExtra.
            intent.putExtra("objInfo", commonDataM)
            context.startActivity(intent)


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_install_report_detail)
        intent?.run {
            // Casting to a nullable type turns a missing extra into null instead of throwing.
            commonDataM = getSerializableExtra("objInfo") as InstallReportListM.ListsBean?
        }
        // commonDataM must be read before initData runs, because initData fills the views from it.
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("报告详情")
        findViewById<RecyclerView>(R.id.rlv_img_rd)?.run {
            setLayoutManager(GridLayoutManager(baseContext_, 3))
            // 10dp spacing converted to pixels for the current screen density.
            addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext_, 10f), false));
            adapter = mAdapter
        }

    }

    private fun initData() {

        commonDataM?.run {
            findViewById<TextView>(R.id.tv_orderNum_rd).setText(order_num)
            findViewById<TextView>(R.id.tv_deviceNum_rd).setText(device_num)
            findViewById<TextView>(R.id.tv_note_rd).setText(remark)
            findViewById<TextView>(R.id.tv_date_rd).setText(create_time)
            // Clearing first makes the grid show exactly this report's images.
            list_data.clear()
            list_data.addAll(imgs)
            mAdapter.notifyDataSetChanged()
        }

    }

    private fun getData(isload: Boolean = true) {

    }


}
