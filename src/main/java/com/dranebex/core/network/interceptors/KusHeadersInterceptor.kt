/*
 * Adds a fixed set of client-identifying headers to each outgoing request before passing it down
 * the OkHttp chain. intercept copies the request into a builder, sets the language, client,
 * version and content-type headers, then asks addUserAgentHeader to set User-Agent. A failure
 * there is only logged, so the request still proceeds. Because header() replaces any existing
 * value of the same name, these values override whatever the caller set.
 */
package com.dranebex.core.network.interceptors

import android.os.Build
import android.os.LocaleList

import com.dranebex.core.utils.log.KusLog

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptors add the headers to every request
 * @see Interceptor
 */
internal class KusHeadersInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        requestBuilder.header("X-Dranebex", "dranebex")
        requestBuilder.header("Accept-Language", getLanguage())
        requestBuilder.header("x-dranebex-client", "customer-android")
        requestBuilder.header("x-dranebex-version", "release-v2.4.0")
        requestBuilder.header("Content-Type", "application/json")
        addUserAgentHeader(requestBuilder)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * On API 24 (N) and above, returns every preferred locale as a comma-separated tag list such
     * as "en-US,fr-FR"; below that, returns only the primary language code, such as "en".
     */
    private fun getLanguage(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            Locale.getDefault().language
        }
    }

    /**
     * Any exception while building or setting the value is logged instead of thrown, so the
     * request goes out without this User-Agent; the same builder is returned either way.
     */
    private fun addUserAgentHeader(requestBuilder: Request.Builder): Request.Builder {
        try {
            requestBuilder.header(
                "User-Agent",
                getUserAgentHeaderValue()
            )
        } catch (e: Exception) {
            KusLog.kusLogError("Error while adding UserAgentHeader", e, true)
        }
        return requestBuilder
    }

    /**
     * Combines the device model and Android release into one string, with a trailing semicolon
     * inside the parentheses.
     */
    private fun getUserAgentHeaderValue() =
        "com.dranebex.core/2.4.0 (${Build.MODEL}; android ${Build.VERSION.RELEASE};)"
}
