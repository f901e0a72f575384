/*
 * Groups three parts: a ret object, an alipay string and a wechat object with six string fields.
 * The string getters turn null into an empty string, but getRet and getWechat return null when
 * that part is absent, so callers must check them before use.
 */
package com.pelromex.app.Beans;

public class PayDepositM {
    private Pay_RetBean ret;
    private String alipay;
    private WechatBean wechat;

    /**
     * Returns the field as stored, which is null if it was never set.
     */
    public Pay_RetBean getRet() {
        return ret;
    }

    public void setRet(Pay_RetBean ret) {
        this.ret = ret;
    }

    /**
     * An unset alipay value and an empty one both read as "", so test isEmpty() rather than null
     * to see whether it was given.
     */
    public String getAlipay() {
        return alipay==null?"":alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * Null when absent, so check it before reading the WechatBean fields.
     */
    public WechatBean getWechat() {
        return wechat;
    }

    public void setWechat(WechatBean wechat) {
        this.wechat = wechat;
    }

    /**
     * All six values are kept as text and read back unchanged, so no number conversion or
     * formatting happens here.
     */
    public static class WechatBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid==null?"":appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid==null?"":partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid==null?"":prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr==null?"":noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        /**
         * timestamp is a String; Long.parseLong on it throws NumberFormatException when it is
         * unset, since the getter then gives "".
         */
        public String getTimestamp() {
            return timestamp==null?"":timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign==null?"":sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

    }
}
