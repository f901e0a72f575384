/*
 * Shows the details of one withdrawal history entry passed in under "Data". initData cuts the bank
 * number down to its last four characters and turns the status code into a label. It shows the
 * failure reason row only when the withdrawal failed. Nothing is loaded from the network, and
 * without an entry the layout stays as it is.
 */
package com.pelromex.app.ui.Fg04.withdraw

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pelromex.app.Beans.WithDrawList
import com.pelromex.app.R
import com.pelromex.app.base.BaseA

/**
 * 提现详情
 */
class WithdrawDetailA : BaseA() {

    private var objInfo: WithDrawList.ListsBean? = null

    companion object {
        /**
         * The entry is stored under "Data", the same key that onCreate reads as a Serializable
         * ListsBean.
         */
        fun EnterThis(context: Context, string: String = "", i: Int = 0, objInfo: WithDrawList.ListsBean?) {
            val intent = Intent(context, WithdrawDetailA::class.java)
            intent.putExtra("strInfo", string)
            intent.putExtra("Type", i)
            intent.putExtra("Data", objInfo)
            context.startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_detail)

        //获取传递参数
        val intent = intent
        if (intent != null) {
            //接收传过来的参数 this.getIntent()
            objInfo = intent.getSerializableExtra("Data") as WithDrawList.ListsBean?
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
        // With no entry, the method stops here and every view keeps its layout default.
        val objInfo = this.objInfo ?: return
        var bankNum = objInfo?.bank_num.toString()
        // Only the last four characters are kept. For example, "6222020012345678" becomes "5678",
        // and a number of four characters or fewer is shown whole.
        if (bankNum.length > 4) {
            bankNum = bankNum.substring(bankNum.length - 4, bankNum.length)
        }

        findViewById<TextView>(R.id.tv_money_wd).text = objInfo.amount
        findViewById<TextView>(R.id.tv_note_wd).text = "余额提现-${objInfo.bank_name}（$bankNum）"
        // The reason row starts hidden, so it appears only when the status is "3".
        findViewById<LinearLayout>(R.id.lay_reason_wd).visibility = View.GONE

        var status = ""
        // "1" means under review, "2" means success and "3" means failure. Any other code leaves
        // the status text empty.
        when (objInfo.status) {
            "1" -> status = "审核中"
            "2" -> status = "提现成功"
            "3" -> {
                status = "提现失败"
                findViewById<LinearLayout>(R.id.lay_reason_wd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_reason_wd).text = objInfo.reason
            }
        }
        findViewById<TextView>(R.id.tv_state_wd).text = status
        findViewById<TextView>(R.id.tv_money1_wd).text = "￥${objInfo.amount}"
        findViewById<TextView>(R.id.tv_moneyfee_wd).text = "￥${objInfo.fee}"
        findViewById<TextView>(R.id.tv_time_wd).text = objInfo.create_time
        findViewById<TextView>(R.id.tv_bankName_wd).text = objInfo.bank_name
        findViewById<TextView>(R.id.tv_orderNum_wd).text = objInfo.withdraw_num
    }


    private fun getData(isload: Boolean = true) {
    }

}
