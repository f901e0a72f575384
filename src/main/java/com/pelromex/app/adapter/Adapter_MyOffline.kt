/*
 * Binds MyOfflineM list entries into rows that show the nickname, the avatar and, when enterType
 * is 1, a registration time line. RefreshAll stores a new list and asks the base adapter to
 * redraw.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.pelromex.app.Beans.MyOfflineM
import com.pelromex.app.R
import com.pelromex.app.utils.GlideUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_MyOffline(val baseContext: Activity, layoutId: Int, datas: List<MyOfflineM.ListsBean>): CommonAdapter<MyOfflineM.ListsBean>(baseContext, layoutId, datas) {

    private var list_data: List<MyOfflineM.ListsBean> = mutableListOf()
    private var enterType = 1

    init {
        list_data = datas
    }


    override fun convert(holder: ViewHolder, commonDataM: MyOfflineM.ListsBean?, position: Int) {

        //名字
        holder.setText(R.id.tv_name_itemoffline,commonDataM?.nickname)

        //注册时间
        val tv_regTime = holder.getView<TextView>(R.id.tv_regTime_itemoffline)

        //进入类型
        if(enterType == 1){
            tv_regTime.visibility = View.VISIBLE
            tv_regTime.text = "注册时间：" + commonDataM?.create_time
        }else{
            tv_regTime.visibility = View.GONE
        }

        GlideUtils.ShowImgHead(baseContext,holder.getView(R.id.img_head_itemoffline),commonDataM?.avatar,1)
        holder.itemView.setOnClickListener {}
    }

    //刷新数据
    fun RefreshAll(list_data:List<MyOfflineM.ListsBean>){
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
