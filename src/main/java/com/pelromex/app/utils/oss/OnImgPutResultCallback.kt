/*
 * Defines how getOSSTask and getOSSConfig report the result of uploading one image.
 */
package com.pelromex.app.utils.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

interface OnImgPutResultCallback {
    /**
     * ossImgD carries the public URL, the eTag and the object key of the uploaded file.
     */
    fun OnImgPutSuccess(request: PutObjectRequest?, result: PutObjectResult?, ossImgD: OSSImgUrlD);

    /**
     * value is the error text; it is empty when neither exception is set.
     */
    fun OnImgPutFailed(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?, value: String);
}
