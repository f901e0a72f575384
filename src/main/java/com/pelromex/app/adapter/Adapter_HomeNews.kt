/*
 * Fills each row's nine-image grid with a random number of entries, all with the same thumbnail
 * url, and shows that count in a text view; the CommonDataM item itself is not read. Tapping an
 * image shows its index in a toast. RefreshAll stores a new list and redraws every row.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.View

import com.pelromex.app.Beans.CommonDataM
import com.pelromex.app.R
import com.pelromex.app.utils.ToastUtils
import com.pelromex.app.widget.nineimg.ImageEntity
import com.pelromex.app.widget.nineimg.NineGridView
import com.pelromex.app.widget.nineimg.NineGridViewAdapter
import com.pelromex.app.widget.nineimg.OnNineGridViewItemClickListener
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList
import java.util.Random

/**
 * 项目适配器
 */

class Adapter_HomeNews(val baseContext: Activity,
                       layoutId: Int,
                       datas: List<CommonDataM>) : CommonAdapter<CommonDataM>(baseContext, layoutId, datas) {
    private var list_data: List<CommonDataM> = ArrayList()
    private var nineGridViewItemClickListener: OnNineGridViewItemClickListener? = null

    init {
        list_data = datas
    }

    override fun convert(holder: ViewHolder, commonDataM: CommonDataM?, position: Int) {
        val lay_nine: NineGridView = holder.getView<NineGridView>(R.id.lay_nine)

        val list = ArrayList<ImageEntity>()
        // nextInt(9) returns 0 to 8 and the loop runs num + 1 times, so each bind builds 1 to 9
        // entries; for example, num = 3 gives 4. The count is drawn afresh on each bind, so a row
        // can change when it is rebound.
        val num = Random().nextInt(9)
        var i = 0
        while (i <= num) {
            val entity = ImageEntity()
            entity.setThumbnail_pic_url("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1592299130491&di=6133eee112d265224f5f881e352cf7f6&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180914%2Faa56c3c9ed5a48eb8d2ea1538b57cf8f.jpeg")
            list.add(entity)
            i++
        }

        //设置内容
        holder.setText(R.id.tv_note_itemfn, list.size.toString())
        lay_nine.setDatas(list)
        lay_nine.setOnItemClickListener(object : NineGridViewAdapter.OnItemClickListener {
            override fun onItemClicked(view: View, position: Int) {
                ToastUtils.showToask(baseContext, "${position.toString()}")
            }
        })
    }

    /**
     * 刷新数据
     */
    fun RefreshAll(list_data: List<CommonDataM>) {
        this.list_data = list_data;
        notifyDataSetChanged();
    }

}
