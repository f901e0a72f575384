/*
 * Opens a detail screen titled for device warnings. EnterThis puts the "strInfo" and "Type" extras
 * on the launching Intent. onCreate sets the layout and then runs initView, initData and getData
 * in that order; the last two have empty bodies.
 */
package com.pelromex.app.ui.Fg04.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelromex.app.R
import com.pelromex.app.base.BaseA

class DeviceErrorDetailA:BaseA() {

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0){
            context.startActivity(Intent(context,DeviceErrorDetailA::class.java).apply {  putExtra("strInfo",string)
                putExtra("Type",type) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_error_detail)
        initView()
        initData()
        getData()
    }

    private fun initView() {
        initTitle("设备警告详情")
    }

    private fun getData(isload:Boolean=true){

    }

    private fun initData(){

    }
}
