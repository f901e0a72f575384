/*
 * Shows the result of a withdrawal passed in under "ObjInfo". onCreate reads that object, sets the
 * title and copies the account, amount, fee, time and order number into text views. The back
 * button only closes the screen.
 */
package com.pelromex.app.ui.Fg04.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelromex.app.Beans.WithDrawResultM
import com.pelromex.app.R
import com.pelromex.app.base.BaseA

/**
 * 提现结果页面
 */
class WithDrawResultA : BaseA() {

    companion object {
        /**
         * The object is stored under "ObjInfo", the same key that onCreate reads. The cast there
         * treats it as a Serializable WithDrawResultM.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0, objInfo: WithDrawResultM? = null) {
            val intent = Intent(context, WithDrawResultA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            intent.putExtra("ObjInfo", objInfo)
            context.startActivity(intent)

        }
    }

    private var objInfo: WithDrawResultM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_draw_result)

        //获取传递参数
        val intent = intent
        if (intent != null) {
            //接收传过来的参数 this.getIntent()
            objInfo = intent.getSerializableExtra("ObjInfo") as WithDrawResultM?
        }

        //先执行initVIew()
        initView()
        //再执行initData()
        initData()
        getData()
    }


    private fun initView() {
        initTitle("提现详情")
    }


    private fun initData() {
        objInfo?.run {
            findViewById<TextView>(R.id.tv_account_wdr).text = receiveAccount
            // Amount and fee are shown as they arrive, with a yuan sign in front. For example, 100
            // shows as "￥100".
            findViewById<TextView>(R.id.tv_allMoney_wdr).text = "￥${amount}"
            findViewById<TextView>(R.id.tv_tipMoney_wdr).text = "￥${fee}"
            findViewById<TextView>(R.id.tv_applyTime_wdr).text = time
            findViewById<TextView>(R.id.tv_orderNum_wdr).text = withdraw_num
        }


    }

    /**
     * The base class handles the click first. Then the back button on this screen closes it.
     */
    override fun DoClick(view: View) {
        super.DoClick(view)
        when (view.id) {
            //返回上一层
            R.id.btn_back_wdr ->
                finish()
        }
    }


    private fun getData(isload: Boolean = true) {
    }

}
