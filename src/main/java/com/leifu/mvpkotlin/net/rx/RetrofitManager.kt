package com.leifu.mvpkotlin.net.rx

import com.jalleno.DuLaiDuWang.utils.Preference
import com.pelromex.app.share.SP_Params
import com.pelromex.app.utils.retorfitUtil.NetInterceptor
import com.pelromex.thelifeorder.api.ApiService
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit client of the app. ApiService names absolute URLs on HOST; the system
 * property pelromex.api.base (e.g. http://127.0.0.1:8080) sends them to another server.
 * The stored login token goes out in the header "token".
 */
object RetrofitManager {
    const val HOST = "https://api.backend.example"
    const val BASE_PROPERTY = "pelromex.api.base"
    const val TOKEN_HEADER = "token"

    /** Points the placeholder host at the server named by BASE_PROPERTY, when it is set. */
    private val hostInterceptor = Interceptor { chain ->
        val request = chain.request()
        val base = System.getProperty(BASE_PROPERTY)?.let { HttpUrl.parse(it) }
        val url = request.url()
        if (base == null || url.host() != HttpUrl.get(HOST).host()) return@Interceptor chain.proceed(request)
        val path = base.encodedPath().trimEnd('/') + url.encodedPath()
        val newUrl = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).encodedPath(path).build()
        chain.proceed(request.newBuilder().url(newUrl).build())
    }

    /** Sends the token that the login screens store under "Token". */
    private val tokenInterceptor = Interceptor { chain ->
        val token: String by Preference(SP_Params.Token, "")
        val request = chain.request()
        chain.proceed(if (token.isEmpty()) request else request.newBuilder().header(TOKEN_HEADER, token).build())
    }

    private val service: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(hostInterceptor)
            .addInterceptor(tokenInterceptor)
            .addNetworkInterceptor(NetInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl("$HOST/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    // Callers use both forms: the property and getApiService().
    @get:JvmName("apiServiceProperty")
    val apiService: ApiService
        get() = service

    fun getApiService(): ApiService = service
}
