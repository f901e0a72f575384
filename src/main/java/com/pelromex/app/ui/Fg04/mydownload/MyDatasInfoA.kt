/*
 * An activity that shows the activity_my_datas_info layout; callers open it through EnterThis,
 * which puts a string and an int into the launching intent under the keys strInfo and Type.
 */
package com.pelromex.app.ui.Fg04.mydownload

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.pelromex.app.R
import com.pelromex.app.base.BaseA

class MyDatasInfoA : BaseA() {

    companion object {
        fun EnterThis(context: Context, string: String = "", type: Int = 0) {
            val intent = Intent(context, MyDatasInfoA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_datas_info)

        // onCreate runs the view, data and fetch steps in that order after setting the layout.
        initView()
        initData()
        getData()
    }

    private fun initView() {

    }

    private fun getData(isload: Boolean = true) {

    }

    private fun initData() {

    }


}
