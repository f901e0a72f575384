/*
 * Binds class entries to cards with a title and a cover image sized to fit two across the screen
 * width. When isBottom is set, each card also shows a view count and a tag chosen from the entry's
 * cate and type. Tapping a card opens the class detail screen with the entry. RefreshAll swaps the
 * stored list and redraws.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.makeramen.roundedimageview.RoundedImageView
import com.pelromex.app.Beans.ClassChildM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg01.ClassDetailA
import com.pelromex.app.utils.GlideUtils
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class Adapter_SchoolClass(
        val baseContext: Activity, layoutId: Int,
        datas: List<ClassChildM>
) :
        CommonAdapter<ClassChildM>(baseContext, layoutId, datas) {
    private var list_data: List<ClassChildM> = ArrayList()
    /**
     * Read on every bind, so a change affects rows bound afterwards; rows already on screen keep
     * their bottom bar until they rebind, e.g. after RefreshAll.
     */
    var isBottom=false

    init {
        list_data = datas
    }

    override fun convert(
            holder: ViewHolder,
            commonDataM: ClassChildM?, position: Int
    ) {
        val img_type= holder.getView<RoundedImageView>(R.id.img_bg_itemcl)
        val layoutParams1 =
            img_type.getLayoutParams() as LinearLayout.LayoutParams
        // Two columns with 40dp of total spacing and a 0.56 height ratio: on a 1080px screen at
        // density 3, (1080 - 120) / 2 = 480px wide, and 480 * 0.56 = 268.8 truncates to 268px
        // high.
        layoutParams1.width = (RxDeviceTool.getScreenWidth(baseContext) - RxImageTool.dp2px(40f)) / 2
        layoutParams1.height = (layoutParams1.width * 0.56).toInt()
        img_type.setLayoutParams(layoutParams1)
        GlideUtils.ShowImgHead(baseContext,img_type,commonDataM?.thumb,-1)
        holder.setText(R.id.tv_title_itemcl,commonDataM?.title)

        val lay_bottom= holder.getView<LinearLayout>(R.id.lay_bottom_itemcl)
        if(isBottom){
            lay_bottom.visibility= View.VISIBLE
            holder.setText(R.id.tv_shows_itemcl,commonDataM?.views)
            val tv_tag= holder.getView<TextView>(R.id.tv_tag_itemcl)
            // An entry with cate "3" always gets the download tag whatever its type; a null entry
            // takes the type branch, since null is not equal to "3".
            if(commonDataM?.cate!="3"){
                // A type other than "1", "2" or "3" leaves the tag's text and background as the
                // last bind set them.
                when(commonDataM?.type){
                    "1" ->{
                        tv_tag.text="直播"
                        tv_tag.background=ContextCompat.getDrawable(baseContext, R.drawable.bg_classtype3)
                    }
                    "2"->{
                        tv_tag.text="视频"
                        tv_tag.background=ContextCompat.getDrawable(baseContext, R.drawable.bg_classtype2)
                    }
                    "3"->{
                        tv_tag.text="图文"
                        tv_tag.background=ContextCompat.getDrawable(baseContext, R.drawable.bg_classtype1)
                    }
                }
            }else{
                tv_tag.text="下载"
                tv_tag.background=ContextCompat.getDrawable(baseContext, R.drawable.bg_classtype2)
            }
        }else{
            // With the bar hidden, the view count and tag are not touched.
            lay_bottom.visibility= View.GONE
        }

        holder.itemView.setOnClickListener {
            // The entry is passed with an empty string and 1 as the other arguments.
            ClassDetailA.EnterThis(baseContext,"",commonDataM,1)
        }
    }


    fun RefreshAll(list_data: List<ClassChildM>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }

}
