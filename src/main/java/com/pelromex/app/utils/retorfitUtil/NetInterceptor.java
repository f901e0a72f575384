/*
 * Rewrites responses so they are publicly cacheable for 90 seconds, but only while the device
 * reports a network connection.
 */
package com.pelromex.app.utils.retorfitUtil;

import android.util.Log;

import com.pelromex.app.MyApp;
import com.pelromex.app.utils.network.NetUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //有网络时给响应设置缓存头
        if (NetUtils.isNetworkConnected(MyApp.Companion.getInstance())) {
            Log.e("nettag", "print");
            Response response = chain.proceed(request);
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 90)
                    .build();
        }
        // Offline, the response passes through with its headers unchanged.
        return chain.proceed(request);
    }
}
