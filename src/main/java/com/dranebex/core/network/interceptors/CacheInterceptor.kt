package com.dranebex.core.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A network interceptor that gives each response the Cache-Control of its request: the API marks
 * its cacheable calls with that header, so OkHttp's disk cache keeps their responses, and every
 * other response is marked no-store so it is always fetched fresh.
 */
internal class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request).newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", request.header("Cache-Control") ?: "no-store")
            .build()
    }
}
