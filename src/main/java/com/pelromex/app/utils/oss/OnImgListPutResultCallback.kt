/*
 * Defines how AddImgs hands back the single combined result of a batch image upload.
 */
package com.pelromex.app.utils.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

interface OnImgListPutResultCallback {
    /**
     * Called when at least one file uploaded; the lists hold only the successful files, in the
     * order they finished.
     */
    fun OnImgPutSuccess(requests: List<PutObjectRequest>?, results: List<PutObjectResult>?, ossImglist: List<OSSImgUrlD>);

    /**
     * Called only when no file succeeded; value holds the last error message.
     */
    fun OnImgPutFailed(requests: List<PutObjectRequest>?, clientException: ClientException?, serviceException: ServiceException?, value: String);
}
