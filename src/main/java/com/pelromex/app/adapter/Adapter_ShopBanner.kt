/*
 * Binds mall items into banner cards that show a name, a subtitle, a blurred background image, a
 * logo and a details button. The same img URL feeds both the blurred background and the logo. The
 * first card records its top section's height in preferences once and reuses it afterwards.
 * Tapping the details button opens ShopDetailA with the item id, the item itself and the
 * background and top-section views.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelromex.app.Beans.MallListM
import com.pelromex.app.R
import com.pelromex.app.ui.Fg02.shop.ShopDetailA
import com.pelromex.app.utils.GlideUtils
import com.pelromex.app.utils.LgU
import com.pelromex.app.utils.PreferencesUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import jp.wasabeef.glide.transformations.BlurTransformation

class Adapter_ShopBanner constructor(val baseContext: Activity, layoutId: Int, datas: List<MallListM.ListsBean>) : CommonAdapter<MallListM.ListsBean>(baseContext, layoutId, datas) {
    private var list_data:List<MallListM.ListsBean> = mutableListOf<MallListM.ListsBean>()

    init {
        this.list_data = datas
    }


    override fun convert(holder: ViewHolder, commonDataM: MallListM.ListsBean?, position: Int) {
        val layRoot = holder.getView<FrameLayout>(R.id.lay_root_itemsb)

        holder.setText(R.id.tv_name_itemsb, commonDataM?.name)
        holder.setText(R.id.tv_desc_itemsb, commonDataM?.subname)
        val tvJumpDetail = holder.getView<TextView>(R.id.tv_jumpDetail_itemsb)
        val layTopRoot = holder.getView<LinearLayout>(R.id.lay_top_root_itemsb)
        val layBottomRoot = holder.getView<LinearLayout>(R.id.lay_bottom_itemsb)
        val imgShopLogo = holder.getView<ImageView>(R.id.img_shopLogo_itemsb)
        val imgBg = holder.getView<ImageView>(R.id.img_bg_itemsb)
        // BlurTransformation(25, 10) is radius 25 with the bitmap downsampled by 10 before
        // blurring. bg_mall_list is shown until the load finishes and stays in place if img is
        // null.
        Glide.with(baseContext).load(commonDataM?.img)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 10)).placeholder(ContextCompat.getDrawable(baseContext, R.drawable.bg_mall_list))).into(imgBg)
        GlideUtils.ShowImgHead(baseContext, imgShopLogo, commonDataM?.img, 0)


        //缓存顶部布局高度
        if (position == 0) {
            // A stored 0, or no stored value at all, means no height has been cached yet.
            var bannerHeight = PreferencesUtils.getInt(baseContext, "BannerHeight", 0)
            // Deferred with post because measuredHeight is still 0 before the layout pass, and a 0
            // stored here would be taken as "not yet cached" again.
            layTopRoot.post(object : Runnable {
                override fun run() {
                    // The value is written once and never updated, so later changes to the layout
                    // keep the first measured height.
                    if (bannerHeight == 0) {
                        bannerHeight = layTopRoot.measuredHeight
                        PreferencesUtils.putInt(baseContext, "BannerHeight", bannerHeight)
                    }
                    LgU.d("内容 : ${bannerHeight}")
                }
            })
        }

        // sale_type "1" shows "learn about service"; null or any other value shows "learn about
        // and order service".
        tvJumpDetail.text = if (commonDataM?.sale_type == 1.toString()) "了解服务" else "了解和订购服务"
        tvJumpDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The id is inserted as a string, so a null id becomes "null". The view references
                // are captured from this bind and go with the bean.
                ShopDetailA.EnterThis(baseContext, "${commonDataM?.id}", 0, imgBg, layTopRoot, commonDataM)
            }
        })
    }


    fun RefreshAll(list_data: List<MallListM.ListsBean>) {
        this.list_data = list_data
        notifyDataSetChanged()
    }
}
