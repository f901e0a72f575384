package iam.lfc.myretrofitcache.CallBack

/**
 * A dialog's answer: isSure for the confirm button, strVale any text it carries.
 */
interface OnDialogResultCallback {
    fun OnSelectListener(isSure: Boolean, strVale: String)
}
