/*
 * Shows a read-only detail screen for one station record handed over in the launching Intent.
 * EnterThis in the companion packs the record as a serializable extra under "ObjINFO", and
 * onCreate reads it back before initView and initData run, so the text views are filled only when
 * a record came with the Intent.
 */
package com.pelromex.app.ui.Fg03.zhanfang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.pelromex.app.Beans.StationInfoM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA

class ZhanFangDetailA : BaseA() {
    private var stationInfo: StationInfoM.StationBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhan_fang_detail)
        if (intent != null) {
            // The nullable cast means a missing extra leaves stationInfo null rather than
            // throwing, and initData then skips every view.
            stationInfo = intent.getSerializableExtra("ObjINFO") as StationInfoM.StationBean?
        }
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("站房详情")
    }

    private fun initData() {
        val item = stationInfo
        // With no record, every text view keeps whatever text the layout gives it.
        if (item != null) {
            findViewById<TextView>(R.id.tv_note1_zfd)?.text = item.grm_id
            findViewById<TextView>(R.id.tv_note2_zfd)?.text = item.location
            findViewById<TextView>(R.id.tv_note3_zfd)?.text = item.name
            findViewById<TextView>(R.id.tv_note4_zfd)?.text = item.grm_num
            findViewById<TextView>(R.id.tv_note5_zfd)?.text = item.sys_num
            findViewById<TextView>(R.id.tv_error_zfd)?.text = item.error_total
            findViewById<TextView>(R.id.tv_repair_zfd)?.text = item.maintain_total
            // The three counters are read from the nested maintain_arr object, so it must be
            // present whenever a record is passed.
            findViewById<TextView>(R.id.tv_counts1_zfh)?.text = item.maintain_arr.h_100
            findViewById<TextView>(R.id.tv_counts2_zfh)?.text = item.maintain_arr.h_200
            findViewById<TextView>(R.id.tv_counts3_zfh)?.text = item.maintain_arr.h_300
        }

    }

    private fun getData(isload: Boolean = true) {
    }


    companion object {

        /**
         *@Description: 页面跳转
         */
        fun EnterThis(context: Context, string: String = "", Type: Int = 0, objInfo: StationInfoM.StationBean? = null) {
            // Only "ObjINFO" is read back by this activity; "strInfo" and "Type" are put but not
            // used here.
            var intent = Intent(context, ZhanFangDetailA().javaClass)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", Type)
            intent.putExtra("ObjINFO", objInfo)
            context.startActivity(intent)
        }


    }

}
