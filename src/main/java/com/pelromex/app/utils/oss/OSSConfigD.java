/*
 * Serializable holder for a set of OSS credentials: security token, access key id and secret,
 * expiration and status code, each exposed through a plain getter and setter with no checks or
 * conversion.
 */
package com.pelromex.app.utils.oss;

import java.io.Serializable;

public class OSSConfigD implements Serializable {
    private String SecurityToken;
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Expiration is kept as a raw string; nothing here parses it or checks whether the credentials
     * are still valid.
     */
    private String Expiration;
    private int StatusCode;

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }
}
