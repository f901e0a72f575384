/*
 * Lists advisers with name, phone and WeChat ID, and wires two row buttons: one opens a
 * WechatDialog with the adviser's wechat_img, the other asks for CALL_PHONE and then dials.
 * list_data mirrors the shown list so convert can find the last row, and RefreshAll swaps both it
 * and the base adapter's mDatas before redrawing.
 */
package com.pelromex.app.adapter

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.pelromex.app.Beans.AdvisersListM
import com.pelromex.app.R
import com.pelromex.app.ui.dialog.WechatDialog
import com.pelromex.app.utils.LUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

//我的理财师
class Adapter_MyGuWen(val baseContext: FragmentActivity, layoutId: Int, datas: List<AdvisersListM.ListsBean>):
    CommonAdapter<AdvisersListM.ListsBean>(baseContext, layoutId, datas) {

    private var list_data: List<AdvisersListM.ListsBean> = mutableListOf()

    init {
        list_data = datas
    }


    override fun convert(holder: ViewHolder, commonDataM: AdvisersListM.ListsBean?, position: Int) {

        holder.setText(R.id.tv_name_itemmgw,commonDataM?.name)
        holder.setText(R.id.tv_tel_itemmgw,commonDataM?.mobile)
        holder.setText(R.id.tv_wx_itemmgw,commonDataM?.wechat)

        // 最后一条不显示分隔线
        val lay_line = holder.getView<LinearLayout>(R.id.lay_line)
        // Example: with 3 advisers, only position 2 hides its divider.
        lay_line.visibility = if(position == list_data.size -1 ) View.GONE else View.VISIBLE

        holder.getView<ImageView>(R.id.img_wx_itemmgw).setOnClickListener {
            //dialog 微信
            WechatDialog(baseContext,commonDataM?.wechat_img).show()

        }
        holder.getView<ImageView>(R.id.img_tel_itemmgw).setOnClickListener {
            val linka ="联系电话"
            val rxPermissions: RxPermissions = RxPermissions(baseContext)
            // The permission is asked on each tap; if granted, LUtils.Call gets the label and this
            // row's mobile, and if denied, the permission dialog opens.
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { aBoolean ->
                if (aBoolean) { //已经打开权限
                    LUtils.Call(baseContext, linka, commonDataM?.mobile)
                } else { //未开启权限
                    LUtils.showPermissDailog(baseContext)
                }
            }
        }


    }


    //刷新数据
    fun RefreshAll(list_data:List<AdvisersListM.ListsBean>){
        this.list_data = list_data
        // Replacing mDatas as well keeps the rows drawn and the last-row check in step.
        mDatas = list_data
        notifyDataSetChanged()
    }
}
