/*
 * Shows one report passed in through the launching Intent. onCreate reads the serialized ListsBean
 * under the "ObjInfo" key, initView prepares a three-column image grid, and initData copies the
 * bean's fields into text views and its image list into list_data, which the adapter renders.
 * Callers start it through EnterThis, which writes the extra under the same key that onCreate
 * reads.
 */
package com.pelromex.app.ui.Fg03.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelromex.app.Beans.ReportListM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ReportImgs
import com.pelromex.app.base.BaseA
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxImageTool

class MyReportDetailA : BaseA() {
    /**
     * Null when the Intent carries no "ObjInfo" extra; initData then skips all of its work and
     * every view keeps its layout content.
     */
    private var commonDataM: ReportListM.ListsBean? = null

    /**
     * Shared with mAdapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private var list_data = mutableListOf<String>()
    private val mAdapter: Adapter_ReportImgs by lazy {
        Adapter_ReportImgs(baseContext_2, R.layout.item_report_img, list_data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_report_detail)

        intent?.let {
            commonDataM = it.getSerializableExtra("ObjInfo") as ReportListM.ListsBean?
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("我的报告单")
        var layout = findViewById<RecyclerView>(R.id.rlv_img_mrd)
        layout?.let {
            it.layoutManager = GridLayoutManager(baseContext_2, 3)
            it.addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext_2, 10f), false))
            it.adapter = mAdapter
        }
    }

    private fun initData() {
        commonDataM?.let { item ->
            findViewById<TextView>(R.id.tv_deviceName_mrd).text = item.device_name

            // Maps the type code to a service label. For type "3" the third label is used, and any
            // code outside "1" to "5" gives an empty label, so the title shows only the suffix.
            var serverType = when (item.type) {
                "1" -> "新机调试"
                "2" -> "故障维修"
                "3" -> "安全巡检"
                "4" -> "服务建议"
                "5" -> "保养服务"
                else -> ""
            }

            findViewById<TextView>(R.id.tv_servicetype_mrd).text = "$serverType" + "报告单"
            findViewById<TextView>(R.id.tv_repairName_mrd).text = item.server_name

            // The yes/no field is set from whether the report carries at least one image.
            if (item.imgs != null && item.imgs.size > 0) {
                findViewById<TextView>(R.id.tv_form_mrd).text = "是"
            } else {
                findViewById<TextView>(R.id.tv_form_mrd).text = "否"
            }

            findViewById<TextView>(R.id.tv_reark_mrd).text = item.remark

            findViewById<TextView>(R.id.tv_date_mrd).text = item.create_time

            list_data.clear()
            list_data.addAll(item.imgs)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun getData(isload: Boolean = true) {

    }


    companion object {
        /**
         * Of the three extras written here, onCreate reads back only "ObjInfo".
         */
        fun EnterThis(context: Context, string: String = "", Type: Int = 0, objInfo: ReportListM.ListsBean? = null) {
            var intent = Intent(context, MyReportDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            intent.putExtra("ObjInfo", objInfo)
            context.startActivity(intent)
        }
    }
}
