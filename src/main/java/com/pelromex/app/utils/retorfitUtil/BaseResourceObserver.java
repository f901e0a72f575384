/*
 * Base RxJava observer for network requests that turns any failure into a short error message and
 * a code string, then hands both to the subclass through onMyError. onError picks the message by
 * exception type with requestHandle and takes the code from an ApiException, or uses -1. For API
 * code 10004 it also posts an EB_ExitByOther event on the default EventBus. Subclasses supply
 * onNext and onMyError; onComplete does nothing.
 */
package com.pelromex.app.utils.retorfitUtil;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.pelromex.app.utils.retorfitUtil.except.ApiException;
import com.pelromex.thelifeorder.share.MessageEvent;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseResourceObserver<T> extends DisposableObserver<T> {

    /////////////////////请求错误/////////////////////////////
    /**
     * 服务器错误的状态码
     */
    //服务器内部错误
    private static final int INTERNAL_SERVER_ERROR = 500;
    //服务不可用
    private static final int SERVICE_UNAVAILABLE = 503;

    //网关超时
    private static final int GATEWAY_TIMEOUT = 504;
    //错误网关
    private static final int BAD_GATEWAY = 502;

    /**
     * 请求错误的状态码
     */
    //请求超时
    private static final int REQUEST_TIMEOUT = 408;
    //未认证错误
    private static final int UNAUTHORIZED = 401;
    //禁止错误
    private static final int FORBIDDEN = 403;
    //资源找不到
    private static final int NOT_FOUND = 404;


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        // 请求失败异常
        String error = requestHandle(e);
        // Default code for every failure that is not an ApiException, including HTTP errors, whose
        // status code is not passed on.
        String errorCode = "-1";


        Log.i("tag", error);

        if (e instanceof ApiException) {
            errorCode = "" + ((ApiException) e).getCode();
            if (((ApiException) e).getCode() == 10004) {
                EventBus.getDefault().post(new MessageEvent("EB_ExitByOther", ""));
            }
        }
        // The Throwable given to subclasses carries only the code as its message, e.g. "10004" or
        // "-1", not the original exception.
        onMyError(new Throwable(errorCode), error);
    }

    // 请求失败异常
    private String requestHandle(Throwable e) {
        String errMsg = "";

        // Checked in this order; every HttpException gets the same server-error text whatever its
        // status.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            errMsg="服务器错误";
        } else if (e instanceof ApiException) {
            errMsg = ((ApiException) e).getMsg();
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            errMsg = "解析错误";

        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            errMsg = "连接失败，请检查网络";

        } else if (e instanceof NumberFormatException) {
            errMsg = "数字格式化异常";

        } else {
            // Any other exception type falls back to a generic request-failed message.
            errMsg = "请求失败";
        }
        return errMsg;
    }


    abstract public void onMyError(Throwable e, String error);
}
