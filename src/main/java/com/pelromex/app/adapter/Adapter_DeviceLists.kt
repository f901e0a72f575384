/*
 * Binds StationDevicesBean rows into swipeable list items that show the name, the brand and status
 * tags, and sets up two actions per row. The tags come from string fields compared with "0", "1"
 * and "5", and rows of type "5" show an arrow instead and can't be swiped. The delete button opens
 * a confirmation dialog, whose confirm button reports the device id and row position through
 * callBack. Tapping the content opens DeviceInfoHomeA. isSwipe and isShowError are read on every
 * bind, so changes to them show on the next redraw.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.animation.BounceEnter.BounceEnter
import com.flyco.animation.SlideExit.SlideBottomExit
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.pelromex.app.Beans.StationDevicesBean
import com.pelromex.app.R
import com.pelromex.app.callBack.OnCommonMoreCallBack
import com.pelromex.app.ui.Fg03.device.DeviceInfoHomeA
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 设备列表适配器
 */

class Adapter_DeviceLists(val baseContext: Activity,
                          layoutId: Int,
                          datas: List<StationDevicesBean>) : CommonAdapter<StationDevicesBean>(baseContext, layoutId, datas) {
    /**
     * Read only to find the last row for the divider check; RefreshAll replaces it.
     */
    private var list_data: List<StationDevicesBean> = ArrayList()
    var isSwipe: Boolean = true
    /**
     * When true, tapping a row passes 4 instead of 0 as the last argument to
     * DeviceInfoHomeA.EnterThis.
     */
    var isShowError: Boolean = false
    var type: Int = 1
    /**
     * The owner sets this. While it is null, confirming a delete only closes the dialog.
     */
    var callBack: OnCommonMoreCallBack? = null   //回调

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: StationDevicesBean?, position: Int) {
        // The divider is looked up as nullable and changed only if the layout has one. The last
        // row hides it with GONE, so no space is left; for example, with 3 items, position 2 has
        // no divider.
        val lay_line: LinearLayout? = holder.getView<LinearLayout>(R.id.lay_line)
        if (lay_line != null) {
            if (position == list_data.size - 1) {
                lay_line.visibility = View.GONE
            } else {
                lay_line.visibility = View.VISIBLE
            }
        }
        val swipe_itemzfl: SwipeMenuLayout = holder.getView<SwipeMenuLayout>(R.id.swipe_itemzfl)


        holder.setText(R.id.tv_name_itemdl, commonDataM?.name)
        val tv_tag_itemdl = holder.getView<TextView>(R.id.tv_tag_itemdl)
        tv_tag_itemdl.text = commonDataM?.brand

        val tv_upkeep_itemdl = holder.getView<TextView>(R.id.tv_upkeep_itemdl)
        val tv_stop_itemdl = holder.getView<TextView>(R.id.tv_stop_itemdl)
        val tv_error_itemdl = holder.getView<TextView>(R.id.tv_error_itemdl)
        val tv_runing_itemdl = holder.getView<TextView>(R.id.tv_runing_itemdl)
        val img_right_itemdl = holder.getView<ImageView>(R.id.img_right_itemdl)
        // Fields are strings, so the type is compared with "5". Such rows show only the arrow, no
        // status tags, and can't be swiped.
        if (commonDataM?.type == 5.toString()) {
            img_right_itemdl.visibility = View.VISIBLE
            tv_stop_itemdl.visibility = View.GONE
            tv_error_itemdl.visibility = View.GONE
            tv_runing_itemdl.visibility = View.GONE
            tv_upkeep_itemdl.visibility = View.GONE
        } else {
            img_right_itemdl.visibility = View.GONE
            //  是否在运行
            if (commonDataM?.status == 0.toString()) {
                //停机
                tv_stop_itemdl.visibility = View.VISIBLE
                tv_runing_itemdl.visibility = View.GONE
            } else {
                tv_stop_itemdl.visibility = View.GONE
                tv_runing_itemdl.visibility = View.VISIBLE
            }
            //是否故障
            if (commonDataM?.error == 1.toString()) {
                //报修
                tv_error_itemdl.visibility = View.VISIBLE
            } else {
                tv_error_itemdl.visibility = View.GONE
            }
            //是否保养
            if (commonDataM?.maintain == 0.toString()) {
                //不需保养
                tv_upkeep_itemdl.visibility = View.GONE
            } else {
                tv_upkeep_itemdl.visibility = View.VISIBLE
            }
        }


        // This is set on every bind because a reused view keeps the last value it was given, such
        // as a type "5" row's disabled swipe.
        swipe_itemzfl.setSwipeEnable(isSwipe && commonDataM?.type != 5.toString())
        //删除按钮
        holder.getView<Button>(R.id.btndelete_itemda).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //点击删除
                val dialog = NormalDialog(baseContext)
                dialog.style(NormalDialog.STYLE_TWO)
                        .title("提示信息")
                        .widthScale(0.8f)
                        .titleTextColor(Color.parseColor("#000000"))
                        .titleTextSize(15f)
                        .content("你确认要删除吗？")
                        .contentTextColor(Color.parseColor("#666666"))
                        .btnTextSize(15f)// 按钮字体大小
                        .btnTextColor(Color.parseColor("#000000"), Color.parseColor("#2E88FF"))// 按钮字体颜色
                        .btnText(baseContext.getString(R.string.cancle), baseContext.getString(R.string.sure))
                        .showAnim(BounceEnter())
                        .dismissAnim(SlideBottomExit())
                        .show()
                // The listeners are attached after show(). The left (cancel) button only
                // dismisses, while the right (sure) button calls back before dismissing.
                dialog.setOnBtnClickL(
                        object : OnBtnClickL {//left btn click listener
                            override fun onBtnClick() {
                                dialog.dismiss()
                            }
                        },
                        object : OnBtnClickL {//right btn click listener
                            override fun onBtnClick() {
                                if (callBack != null) {
                                    // position is the one captured when this row was bound. A null
                                    // bean or id gives the string "null", because toString is
                                    // called on a nullable value.
                                    callBack!!.onAchieve(commonDataM?.device_id.toString(), position = position)
                                }
                                dialog.dismiss()
                            }
                        }
                )
            }
        })

        //点击事件
        holder.getView<LinearLayout>(R.id.lay_content_itemzfl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The same rule applies here: a null id, name or type reaches the activity as the
                // string "null".
                DeviceInfoHomeA.EnterThis(baseContext, commonDataM?.device_id.toString(),
                        commonDataM?.name.toString(), commonDataM?.type.toString(), if (isShowError) 4 else 0)
            }
        })


    }


    /**
     * 刷新数据
     */

    fun RefreshAll(list_data: List<StationDevicesBean>) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

}
