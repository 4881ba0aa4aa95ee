/*
 * Builds the SDK's shared objects on each init: one Moshi, the tracking-token store, the network
 * manager over an OkHttp client, and the chat and knowledge base providers over them. Properties
 * initialize in declaration order, so moshi and trackingTokenRepository must stay above
 * networkManager, and networkManager must stay above chatProvider. The companion keeps one
 * instance, and each init replaces it. getInstance throws IllegalStateException until init has
 * run, and logLevel reads 0 until then.
 */
package com.dranebex.core

import android.content.Context
import com.dranebex.core.adapters.moshi.KusOptionalDateAdapter
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.core.network.interceptors.KusHeadersInterceptor
import com.dranebex.core.network.interceptors.KusTrackingTokenInterceptor
import com.dranebex.core.network.services.KusPublicNetworkManager
import com.dranebex.core.providers.KusChatProviderImpl
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient

/**
 * The SDK's core: one JSON setup, one HTTP client and the providers built over them.
 */
class DranebexCore private constructor(context: Context, private val options: DranebexCoreOptions) {

    private val moshi: Moshi = Moshi.Builder()
        .add(KusOptionalDateAdapter())
        .add(
            PolymorphicJsonAdapterFactory.of(KusMessageTemplate::class.java, "templateType")
                .withSubtype(KusKbDeflectMessageTemplate::class.java, KusMessageTemplateType.DEFLECTION.value)
                .withDefaultValue(null)
        )
        .addLast(KotlinJsonAdapterFactory())
        .build()

    internal val trackingTokenRepository = KusTrackingTokenRepository(context)

    private val networkManager = KusPublicNetworkManager(
        OkHttpClient.Builder()
            .addInterceptor(KusHeadersInterceptor())
            // An application interceptor, since it may proceed twice for one call.
            .addInterceptor(KusTrackingTokenInterceptor(moshi, options.hostDomain, trackingTokenRepository)),
        moshi,
        options.hostDomain,
        context,
    )

    private val chatProvider =
        KusChatProviderImpl(networkManager.chatService, trackingTokenRepository, moshi, options)

    private val kbProvider = KusKbProvider()

    internal fun kusChatProvider(): KusChatProviderImpl = chatProvider

    internal fun kusKbProvider(): KusKbProvider = kbProvider

    companion object {
        /**
         * Volatile makes an instance set by init on one thread visible to getInstance on another.
         */
        @Volatile
        private var instance: DranebexCore? = null

        fun init(context: Context, options: DranebexCoreOptions) {
            instance = DranebexCore(context.applicationContext, options)
        }

        fun getInstance(): DranebexCore = checkNotNull(instance) { "DranebexCore.init has not been called" }

        /**
         * The level that KusLog prints up to; nothing is printed before init.
         */
        fun logLevel(): Int = instance?.options?.logLevel ?: 0
    }
}
