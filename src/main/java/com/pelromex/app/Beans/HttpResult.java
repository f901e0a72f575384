/*
 * A generic holder that pairs an int status, a message and a typed payload. Unlike the other
 * beans, its getters return the raw fields, so msg and data can be null, and code reads 0 if it
 * was never set.
 */
package com.pelromex.app.Beans;

/** The envelope of every answer: code (HttpIp.ResultCodeOK on success), msg and data. */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
