package iam.lfc.myretrofitcache.CallBack

/**
 * A picked list item: its index and its text.
 */
interface OnItemClickCallback {
    fun OnItemClickCallbackListener(index: Int, value: String)
}
