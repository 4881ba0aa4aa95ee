/*
 * Attaches a stored tracking token to each request, fetching one first when the repository holds
 * none. With a non-blank token, the header is added and the request is sent at once. Otherwise a
 * GET to the current-token endpoint goes through the same chain, the parsed token is saved, and
 * the original request is sent with it. Every send goes through proceedDeletingTokenOnError, which
 * clears the stored token on any 401, so the next request triggers a fresh fetch.
 */
package com.dranebex.core.network.interceptors

import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Moshi

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor adds the tracking token header to every request,
 * fetching the current token first when none is stored
 * @see Interceptor
 */
internal class KusTrackingTokenInterceptor(
    private val moshi: Moshi,
    private val baseUrl: String,
    private val trackingTokenRepository: KusTrackingTokenRepository,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldTT = trackingTokenRepository.getToken()
        val oldRequest = chain.request()

        return if (!oldTT?.token.isNullOrBlank()) {
            val newRequest = addHeaders(chain.request().newBuilder(), oldTT?.token ?: "")
                .build()
            proceedDeletingTokenOnError(chain, newRequest)
        } else {
            KusLog.kusLogDebug("Fetching TT from interceptor")
            // Starts from the original request, so its headers are kept while the method becomes
            // GET and the URL is replaced; the tracking header carries whatever blank value was
            // stored, or an empty string.
            val detailsRequestBuilder = oldRequest.newBuilder()
                .get()
                .url("$baseUrl/c/v1/tracking/tokens/current")

            val detailsRequest =
                addHeaders(detailsRequestBuilder, oldTT?.token ?: "").build()
            val detailsResponse = proceedDeletingTokenOnError(chain, detailsRequest)

            if (detailsResponse.isSuccessful) {
                // The parsed token may be null; it is saved only when non-null.
                val tracking = moshi.adapter(KusTrackingToken::class.java)
                    .fromJson(detailsResponse.body?.string())
                KusLog.kusLogDebug("TT Response $tracking")

                if (tracking != null) {
                    trackingTokenRepository.saveTT(tracking)
                }

                // When parsing produced no token, the original request is still sent, with an
                // empty tracking header.
                val newRequest = addHeaders(oldRequest.newBuilder(), tracking?.token ?: "")
                    .build()
                proceedDeletingTokenOnError(chain, newRequest)
            } else {
                // When the token fetch fails, its response is closed and the original request is
                // sent unchanged, without a token header.
                detailsResponse.close()
                proceedDeletingTokenOnError(chain, chain.request())
            }
        }
    }

    /**
     * A 401 only clears the stored token; the response itself is still returned to the caller
     * unchanged.
     */
    private fun proceedDeletingTokenOnError(
        chain: Interceptor.Chain,
        request: Request,
    ): Response {
        val response = chain.proceed(request)
        if (response.code == 401) {
            trackingTokenRepository.clear()
        }
        return response
    }

    private fun addHeaders(
        requestBuilder: Request.Builder,
        token: String,
    ): Request.Builder {
        // header() replaces any tracking header already on the builder rather than adding a second
        // one.
        requestBuilder.header("x-dranebex-tracking-token", token)
        return requestBuilder
    }

}
