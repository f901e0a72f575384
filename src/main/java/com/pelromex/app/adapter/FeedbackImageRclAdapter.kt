/*
 * Shows the chosen feedback photo paths in a grid, plus a trailing "add" tile while fewer than
 * maxCount photos exist. Each photo's delete icon removes its path from the shared, mutable list
 * the caller passed in and redraws everything. Tapping the add tile goes to onViewClickListener,
 * which must be set before the footer is bound. Photo and add tiles are sized as squares, one
 * third of the screen width minus 50dp.
 */
package com.pelromex.app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelromex.app.MyApp
import com.pelromex.app.R
import com.pelromex.app.callBack.OnViewClickListener
import com.tamsiree.rxkit.RxDeviceTool
import com.tamsiree.rxkit.RxImageTool

/**
 * @描述 适配器
 */
class FeedbackImageRclAdapter(private val context: Activity, private val pathList: MutableList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type values. The footer (add tile) is 0 and a photo is 1.
     */
    private val ITEM_CONTENT = 1
    private var ITEM_FOOTER = 0
    private var onViewClickListener: OnViewClickListener? = null
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Highest number of photos before the add tile disappears. Changing it alters both the row
     * count and the view-type decision.
     */
    var maxCount = 9

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_FOOTER) {
            val view = mLayoutInflater.inflate(R.layout.item_photo_add_feedback, parent, false)
            holder = FootViewHolder(view)
        } else {
            val view = mLayoutInflater.inflate(R.layout.item_photo_list_report, parent, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    /**
     * Paths are loaded by position. Deleting at the bound position and then redrawing all rows
     * rebinds every listener with fresh positions, so later deletes stay aligned.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            Glide.with(context).load(pathList[position]).into(holder.iv_photo)
            holder.iv_delete.setOnClickListener {
                pathList.removeAt(position)
                notifyDataSetChanged()
            }
        } else if (holder is FootViewHolder) {
            // The add listener is attached only if one exists at bind time. One set later takes
            // effect only after a rebind.
            if (onViewClickListener != null) {
                holder.mImageAdd.setOnClickListener { view ->
                    onViewClickListener!!.onAddViewClick(view)
                }
            }
        }
    }

    /**
     * With 3 paths and maxCount 9, positions 0 to 2 are photos and position 3 is the add tile. An
     * empty list makes position 0 the add tile.
     */
    override fun getItemViewType(position: Int): Int {
        if (pathList.size <= maxCount) {
            if (pathList.size == 0) {
                return ITEM_FOOTER
            } else if (position == pathList.size) {
                return ITEM_FOOTER
            }
        }
        return ITEM_CONTENT
    }

    /**
     * The count is one more than the paths while below maxCount. With 9 of 9 it is exactly 9, so
     * there is no footer slot.
     */
    override fun getItemCount(): Int {
        return if (pathList.size < maxCount) {
            pathList.size + 1
        } else {
            pathList.size
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var iv_photo: ImageView = itemView.findViewById(R.id.iv_photo)
        internal var iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)

        init {
            val params = iv_photo.layoutParams as RelativeLayout.LayoutParams
            // With a 1080px screen and 50dp equal to 150px, each tile is (1080 − 150) / 3 = 310px
            // square.
            params.width = (RxDeviceTool.getScreenWidth(context) - RxImageTool.dp2px(50f)) / 3
            params.height = params.width
            iv_photo.layoutParams = params
        }
    }

    class FootViewHolder(footView: View) : RecyclerView.ViewHolder(footView) {
        internal var mImageAdd: ImageView = itemView.findViewById(R.id.imageviewadd)

        init {
            val params = mImageAdd.layoutParams as RelativeLayout.LayoutParams
            // This nested class has no outer instance, so it reads the screen width from the
            // application context.
            params.width = (RxDeviceTool.getScreenWidth(MyApp.context) - RxImageTool.dp2px(50f)) / 3
            params.height = params.width
            mImageAdd.layoutParams = params
        }
    }

    companion object {
        private const val TAG = "Adapter"
    }
}
