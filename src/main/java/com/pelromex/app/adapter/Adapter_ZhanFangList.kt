/*
 * Lists stations by name with an online/offline badge and hides the divider under the last row. A
 * delete button asks for confirmation before it reports the station id and row position through
 * callBack. Tapping the row body opens that station's home screen. RefreshAll points both this
 * adapter's list and the base class's data at the new list, so binding and the last-row check read
 * the same items.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.pelromex.app.Beans.StationListM.ListsBean
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.share.Const
import com.pelromex.app.ui.Fg03.zhanfang.ZhanFangHomeA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_ZhanFangList constructor(val baseContext: Activity, layoutId: Int, datas: List<ListsBean>) :
    CommonAdapter<ListsBean>(baseContext, layoutId, datas) {
    /**
     * Used only to find the last row for the divider. It must stay the same list as the base
     * class's mDatas, or the wrong divider gets hidden.
     */
    private var list_data: List<ListsBean> = arrayListOf()
    /**
     * Receives the confirmed delete as (sid, "", "", position). With no callback set, confirming
     * only closes the dialog.
     */
    var callBack: OnCommonMoreCallBack? = null

    init {
        this.list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: ListsBean?, position: Int) {
        // With 5 stations, only position 4 hides the divider. Both branches set visibility, so
        // recycled rows are reset.
        holder.getView<LinearLayout>(R.id.lay_line).apply {
            if (position == list_data.size -1){
                visibility = View.GONE
            }else{
                visibility = View.VISIBLE
            }
        }
        holder.setText(R.id.tv_name_itemzfl, commonDataM?.name)

        // Only status "1" counts as online. Any other value, null included, shows the offline
        // badge.
        holder.getView<TextView>(R.id.tv_state_itemzfl).apply {
            if (commonDataM?.status == "1") {
                background = ContextCompat.getDrawable(baseContext,R.drawable.bg_onlinie_13)
                text = "在线"
            }else{
                background = ContextCompat.getDrawable(baseContext,R.drawable.bg_offline_13)
                text = "离线"
            }
        }

        // Each tap builds a new two-button confirmation dialog. show() is called within its setup,
        // so the dialog is already visible when the button listeners are attached.
        holder.getView<Button>(R.id.btndelete_itemzfl)?.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val dialog = NormalDialog(baseContext).apply {
                        content("你确认要删除吗?")
                        style(NormalDialog.STYLE_TWO)
                        title(baseContext.getString(R.string.DialogTitle))
                        titleTextColor(Color.parseColor("#1a88f7"))
                        widthScale(0.8f)
                        showAnim(Const.DialogIn)
                        dismissAnim(Const.DialogOut)
                        btnText(baseContext.getString(R.string.ignoreNote), baseContext.getString(R.string.sure))
                        btnTextColor(
                            ContextCompat.getColor(baseContext, R.color.text3),
                            ContextCompat.getColor(baseContext, R.color.main)
                        )
                        showAnim(Const.DialogIn)
                        dismissAnim(Const.DialogOut)
                        show()
                    }
                    // The first (left) button only dismisses the dialog. The second confirms the
                    // delete.
                    dialog.setOnBtnClickL(object : OnBtnClickL {
                        override fun onBtnClick() {
                            dialog.dismiss()
                        }
                    }, object : OnBtnClickL {
                        override fun onBtnClick() {
                            dialog.dismiss()
                            // The sid is built with a string template, so a missing id is sent as
                            // "null". The position is the one captured when this row was bound.
                            callBack?.onAchieve("${commonDataM?.sid}","","",position)
                        }
                    })
                }
            })
        }
        // Opens the station home with the same template-built sid that the delete uses.
        holder.getView<LinearLayout>(R.id.lay_content_itemzfl).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ZhanFangHomeA.EnterThis(baseContext,"${commonDataM?.sid}")
            }
        })
    }

    /**
     * Updates mDatas as well, so a new list's rows and the last-row divider check agree after the
     * redraw.
     */
    fun RefreshAll(list_data: List<ListsBean>) {
        this.list_data = list_data
        mDatas = list_data
        notifyDataSetChanged()
    }

}
