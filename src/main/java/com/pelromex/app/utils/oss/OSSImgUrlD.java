/*
 * Plain holder for an image's OSS path together with a tag and a value. The getters turn a null
 * field into an empty string, so callers never receive null, even after a setter or the
 * three-argument constructor stores one.
 */
package com.pelromex.app.utils.oss;

public class OSSImgUrlD {
    private String strUrl;//图片在OSS中路径
    private String strTag;//唯一标记
    private String strValue;//唯一值

    public OSSImgUrlD() {
        strUrl = "";
        strTag = "";
        strValue = "";
    }

    public OSSImgUrlD(String strUrl, String strTag, String strValue) {
        this.strUrl = strUrl;
        this.strTag = strTag;
        this.strValue = strValue;
    }

    public String getStrUrl() {
        return null == strUrl ? "" : strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrTag() {
        return null == strTag ? "" : strTag;
    }

    public void setStrTag(String strTag) {
        this.strTag = strTag;
    }

    public String getStrValue() {
        return null == strValue ? "" : strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}
