/*
 * Shows read-only details of one service or maintenance log record handed over through the intent.
 * EnterThis puts the device name, an entry type and the record as extras, and onCreate reads them
 * before building the views. initView sets up a three-column image grid, and initData then sets
 * the title and fills the text fields from the record. An entry type of 2 shows the record as
 * maintenance with its grade; any other value shows it as a service entry with its service type.
 * The record's imgs are copied into list_data, which the grid adapter shares.
 */
package com.pelromex.app.ui.Fg03.device

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.pelromex.app.Beans.DeviceServiceLogsM
import com.pelromex.app.R
import com.pelromex.app.adapter.Adapter_ReportImgs
import com.pelromex.app.base.BaseA
import com.pelromex.app.widget.GridItemDecoration
import com.tamsiree.rxkit.RxImageTool

import kotlinx.android.synthetic.main.activity_service_detail.*

class ServiceDetailA : BaseA() {
    /**
     * 服务档案详情 或 保养记录详情
     */
    private var objInfo: DeviceServiceLogsM.ListsBean? = null
    // Comes only from the "strInfo" extra, not from the record.
    private var strDeviceName: String = ""
    // Stays 1 when the extra is absent; EnterThis sends 0 by default, and both show the service
    // view.
    private var enterType: Int = 1

    // Holds the record's imgs; the adapter reads this same list.
    private var list_data: MutableList<String> = mutableListOf()
    private val mAdapter by lazy { Adapter_ReportImgs(baseContext_2, R.layout.item_report_img, list_data) }

    companion object {
        /**
         * The record is read back with getSerializableExtra, so the bean is expected to be
         * Serializable.
         */
        fun EnterThis(context: Context, string: String = "", type: Int = 0, objInfo: DeviceServiceLogsM.ListsBean? = null) {
            val intent = Intent(context, ServiceDetailA()::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            intent.putExtra("ObjINFO", objInfo)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_detail)
        //接收
        intent?.let {
            strDeviceName = it.getStringExtra("strInfo")
            enterType = it.getIntExtra("Type", 1)
            // A missing extra gives null here, and initData then leaves the fields at their layout
            // defaults.
            objInfo = it.getSerializableExtra("ObjINFO") as DeviceServiceLogsM.ListsBean?
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("详情")

        //图片
        rlv_img_sd?.let {
            // Three columns with 10dp spacing, converted to pixels for the decoration.
            it.layoutManager = GridLayoutManager(baseContext_2, 3)
            it.addItemDecoration(GridItemDecoration(RxImageTool.dp2px(baseContext_2, 10f), false))
            it.adapter = mAdapter
        }
    }

    //初始化数据
    private fun initData() {
        // This replaces the title set in initView, since initData runs after it.
        if (enterType == 2) {
            initTitle("保养记录详情")
        } else {
            initTitle("服务档案详情")
        }
        objInfo?.let {
            tv_deviceName_sd.text = strDeviceName //设备名称
            // Codes "1" to "5" map to labels; any other value, null included, gives an empty
            // string.
            val strType = when (it.type) {
                "1" -> {
                    "新机调试"
                }
                "2" -> {
                    "故障维修"
                }
                "3" -> {
                    "安全巡检"
                }
                "4" -> {
                    "服务建议"
                }
                "5" -> {
                    "保养服务"
                }
                else -> ""
            }
            // Codes "1" to "6" map to grades; unknown values give an empty string.
            val strGrade = when (it.maintain_grade) {
                "1" -> {
                    "A级保养"
                }
                "2" -> {
                    "B级保养"
                }
                "3" -> {
                    "C级保养"
                }
                "4" -> {
                    "D级保养"
                }
                "5" -> {
                    "首次保养"
                }
                "6" -> {
                    "保养提醒"
                }
                else -> ""
            }
            // Only type 2 shows the maintenance grade; every other value, including EnterThis's default
            // 0, shows the service type.
            tv_servicetype_sd.text = if (enterType != 2) {
                strType //服务类型
            } else {
                strGrade //保养等级
            }
            tv_repairName_sd.text = it.nickname //提交人
            //是否有表单
            if (it.imgs != null) {
                if (it.imgs.size > 0) {
                    tv_form_sd.text = "是"
                } else {
                    tv_form_sd.text = "否"
                }
            } else {
                tv_form_sd.text = "否"
            }
            tv_date_sd.text = it.create_time //日期

            //图片
            list_data.clear()
            it.imgs?.let { imgs -> list_data.addAll(imgs) }
            mAdapter?.notifyDataSetChanged()
        }
    }

    /********************************** 解析数据相关  *********************************/
    fun getData(isload: Boolean = true) {

    }
}
