/*
 * Checks the core SDK against the shared chat server stub under Robolectric. It covers the headers
 * and tracking token on each request, reuse of the token and its renewal after a 401, a request
 * still going out when the token fetch fails, and which calls are served from cache. It also
 * covers the conversation and end-body JSON adapters, log filtering by level and the language
 * format. The provider and token store are the SDK's single shared instances from TestChat, so a
 * test that clears or overwrites the token changes what the others see. Each test therefore counts
 * requests from the server log size noted before it acts.
 */
package com.dranebex.core

import com.dranebex.TestChat
import com.dranebex.core.adapters.moshi.KusOptionalDateAdapter
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.models.chat.KusChannelInfo
import com.dranebex.core.models.chat.KusConversationCSAT
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBody
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBodyJsonAdapter
import com.dranebex.core.models.chat.KusConversationJsonAdapter
import com.dranebex.core.models.chat.KusConversationLockReason
import com.dranebex.core.network.interceptors.KusTrackingTokenInterceptor
import com.dranebex.core.utils.extensions.formattedLanguage
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class DranebexCoreTest {
    private val server = TestChat.server
    private val provider = TestChat.provider()
    /**
     * The SDK's own token store, whose token the requests carry, so clearing or saving here
     * changes what the next request sends.
     */
    private val tokens = DranebexCore.getInstance().trackingTokenRepository
    private val moshi = Moshi.Builder().add(KusOptionalDateAdapter()).addLast(KotlinJsonAdapterFactory()).build()

    @Test
    fun everyRequestCarriesTheSdkHeadersAndTheTrackingToken() = runBlocking<Unit> {
        // With no stored token, the next call first fetches one, so the first two new requests are
        // that fetch and then the call. Destructuring throws if there are fewer than two.
        tokens.clear()
        val from = server.requests.size
        provider.fetchConversations(1, 10)
        val (tokenFetch, call) = server.requests.drop(from)
        assertEquals("/c/v1/tracking/tokens/current", tokenFetch.path)
        for (request in listOf(tokenFetch, call)) {
            assertEquals("dranebex", request.headers["x-dranebex"])
            assertEquals("customer-android", request.headers["x-dranebex-client"])
            assertEquals("release-v2.4.0", request.headers["x-dranebex-version"])
            assertTrue(request.headers.getValue("user-agent").startsWith("com.dranebex.core/2.4.0 ("))
        }
        // The call carries the token that the fetch stored.
        assertEquals(tokens.getToken()!!.token, call.headers["x-dranebex-tracking-token"])
    }

    @Test
    fun theTokenIsReusedAndFetchedAfreshAfterA401() = runBlocking<Unit> {
        // Makes sure a token is stored before counting.
        provider.fetchConversations(1, 10)
        val token = tokens.getToken()!!.token
        val from = server.requests.size
        provider.fetchConversations(1, 10)
        // Exactly one request, carrying the stored token, with no new token fetch.
        assertEquals(listOf(token), server.requests.drop(from).map { it.headers["x-dranebex-tracking-token"] })

        // The server answers 401 to a token it never issued. The SDK then drops the stored token,
        // and the next call fetches a new one and succeeds.
        tokens.saveTT(KusTrackingToken("never-issued"))
        val refused = provider.fetchConversations(1, 10) as KusResult.Error
        assertEquals(401, (refused.exception as HttpException).code())
        assertNull(tokens.getToken())
        assertTrue(provider.fetchConversations(1, 10) is KusResult.Success)
        assertNotEquals(token, tokens.getToken()!!.token)
    }

    @Test
    fun aFailedTokenFetchIsClosedAndTheRequestGoesOutWithoutAToken() {
        // A throwaway server on the loopback interface; port 0 lets the system pick a free port.
        val busy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val tokenHeaders = mutableListOf<String?>()
        busy.createContext("/") { exchange ->
            tokenHeaders += exchange.requestHeaders.getFirst("x-dranebex-tracking-token")
            // The token path fails with 503. Every other path answers 200 with the 2-byte body {},
            // whose length the header must state.
            val status = if (exchange.requestURI.path.endsWith("/tokens/current")) 503 else 200
            exchange.sendResponseHeaders(status, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        busy.start()
        try {
            tokens.clear()
            val host = "http://127.0.0.1:${busy.address.port}"
            // Only the interceptor under test is installed, pointed at this server.
            val client = OkHttpClient.Builder().addInterceptor(KusTrackingTokenInterceptor(moshi, host, tokens)).build()
            client.newCall(Request.Builder().url("$host/c/v1/conversations").build()).execute().use {
                assertEquals(200, it.code)
            }
            // Two requests arrive: the token fetch, then the original call, which goes out with no
            // token header at all.
            assertEquals(listOf("", null), tokenHeaders)
        } finally {
            // Stops at once, and inside finally, so the port is freed even when an assertion
            // fails.
            busy.stop(0)
        }
    }

    @Test
    fun cacheableCallsAreServedFromTheCacheAndTheRestStayFresh() = runBlocking<Unit> {
        // Fills the cache, so the second settings call sends nothing and still returns the team
        // name.
        provider.getChatSettings()
        val from = server.requests.size
        assertEquals("Support", (provider.getChatSettings() as KusResult.Success).data.teamName)
        provider.fetchConversations(1, 10)
        provider.fetchConversations(1, 10)
        // Only the two conversation fetches reached the server, showing they are not cached.
        assertEquals(listOf("/c/v1/conversations", "/c/v1/conversations"), server.requests.drop(from).map { it.path })
    }

    @Test
    fun conversationJsonGoesThroughTheGeneratedAdapter() {
        val adapter = KusConversationJsonAdapter(moshi)
        // The input has an unknown field and a null lockedAt, and no id or createdAt, to show
        // which of these are tolerated.
        val conversation = adapter.fromJson(
            """{"preview":"Hi","trackingId":"t1","unknown":{"a":[1]},"lastMessageAt":"2026-12-01T10:00:00Z",
              "lockedAt":null,"lockReason":"customer_ended","satisfaction":{"id":"s1"},"pubnub":{"channel":"c1"},
              "deleted":true,"brand":"b1"}"""
        )!!
        // The ISO date becomes epoch milliseconds.
        assertEquals(Instant.parse("2026-12-01T10:00:00Z").toEpochMilli(), conversation.lastMessageAt)
        assertNull(conversation.createdAt)
        assertEquals(KusConversationLockReason.CUSTOMER_ENDED, conversation.lockReason)
        assertEquals(KusConversationCSAT("s1"), conversation.satisfaction)
        // Server names differ from the properties: pubnub maps to channelInfo, deleted to
        // isDeleted and brand to brandId.
        assertEquals(KusChannelInfo("c1"), conversation.channelInfo)
        assertEquals(true, conversation.isDeleted)
        assertEquals("b1", conversation.brandId)
        // Fields absent from the input take their defaults.
        assertFalse(conversation.isInAssistantMode)
        assertEquals("", conversation.id)

        val json = adapter.toJson(conversation)
        // Writing uses the server names and the ISO date again, and reading the output back gives
        // an equal object.
        assertTrue(json, """"lastMessageAt":"2026-12-01T10:00:00Z"""" in json)
        assertTrue(json, """"pubnub":{"channel":"c1"}""" in json && """"deleted":true""" in json && """"brand":"b1"""" in json)
        assertEquals(conversation, adapter.fromJson(json))

        // Without pubnub the read fails, so that field is required although id is not.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"preview":"Hi"}""") }
        // An explicit null for isInAssistantMode fails, although leaving the field out does not.
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"pubnub":{"channel":"c1"},"isInAssistantMode":null}""")
        }
    }

    @Test
    fun endBodyLocksByDefault() {
        val adapter = KusConversationEndNetworkPostBodyJsonAdapter(moshi)
        // A body with only lockReason reads as equal to the constructor called with only
        // lockReason, so locked takes the same default either way.
        assertEquals(
            KusConversationEndNetworkPostBody(lockReason = KusConversationLockReason.USER_ENDED),
            adapter.fromJson("""{"lockReason":"user_ended"}"""),
        )
        // Both fields are written, with the reason in its snake-case server form.
        assertEquals(
            """{"locked":false,"lockReason":"customer_ended"}""",
            adapter.toJson(KusConversationEndNetworkPostBody(false, KusConversationLockReason.CUSTOMER_ENDED)),
        )
    }

    @Test
    fun logPrintsOnlyUpToTheSdkLevel() {
        // Level 2 was set by TestChat when it started the SDK.
        assertEquals(TestChat.LOG_LEVEL, DranebexCore.logLevel())
        KusLog.kusLogInfo("info")
        KusLog.kusLogError("failed", Exception("cause"))
        KusLog.kusLogError("ignorable", null, true)
        KusLog.kusLogPubnub("pubnub")
        KusLog.kusLogDebug("debug")
        // Read from Robolectric's captured log under the SDK's versioned tag.
        val printed = ShadowLog.getLogsForTag("Dranebex-v2.4.0").map { it.msg }
        assertEquals("info", printed[0])
        assertEquals("failed", printed[1])
        // The error's stack trace is logged as its own entry after the message.
        assertTrue(printed[2].startsWith("java.lang.Exception: cause"))
        // The ignorable error prints only its message plus a suffix; the pubnub and debug lines
        // are not printed at level 2.
        assertEquals(listOf("ignorable -- safe to ignore."), printed.drop(3))
    }

    @Test
    fun languageIsFormattedForTheServer() {
        // The UK locale maps to en_us, and Canadian French to the bare language code.
        assertEquals("en_us", Locale.UK.formattedLanguage())
        assertEquals("fr", Locale.CANADA_FRENCH.formattedLanguage())
    }
}
