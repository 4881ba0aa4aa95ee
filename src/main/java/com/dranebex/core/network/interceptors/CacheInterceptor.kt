package com.dranebex.core.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * A network interceptor for OkHttp's disk cache: a response that the server marks cacheable keeps
 * its Cache-Control, and every other response is marked no-store, so it is always fetched fresh.
 */
internal class CacheInterceptor : Interceptor {
    /**
     * Only has effect as a network interceptor, where the header is rewritten before OkHttp's
     * cache decides whether to store the response.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any Cache-Control the server sent is kept unchanged, whatever its value.
        return if (response.header("Cache-Control") != null) response
        else response.newBuilder().header("Cache-Control", "no-store").build()
    }
}
