/*
 * Builds one Retrofit instance on an OkHttp client that has a disk cache in a private app
 * directory and a network-level CacheInterceptor. The KusPublicChatApi and KusPublicKbApi services
 * are both created from it, so they share the client and cache. The Retrofit instance is built
 * lazily, on first access to either service.
 */
package com.dranebex.core.network.services

import android.content.Context

import com.dranebex.core.network.api.KusPublicChatApi
import com.dranebex.core.network.api.KusPublicKbApi
import com.dranebex.core.network.interceptors.CacheInterceptor
import com.squareup.moshi.Moshi

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class KusPublicNetworkManager(
    httpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    baseUrl: String,
    context: Context,
) {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private val cacheSize: Long = 10 * 1024 * 1024 // 10 MB
    private val cacheDir: File = context.getDir("kus_network_cache", Context.MODE_PRIVATE)
    private val cache = Cache(cacheDir, cacheSize)

    /**
     * The interceptor and cache are added to the caller's builder itself; the client is built
     * eagerly when this class is constructed.
     */
    private val cacheHttpClient = httpClientBuilder
        .addNetworkInterceptor(CacheInterceptor())
        .cache(cache)
        .build()

    private val cacheRetrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(cacheHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    internal val chatService: KusPublicChatApi by lazy {
        cacheRetrofit.create(KusPublicChatApi::class.java)
    }

    internal val kbService: KusPublicKbApi by lazy {
        cacheRetrofit.create(KusPublicKbApi::class.java)
    }
}
