package com.dranebex.core.providers

import com.dranebex.RecordingListener
import com.dranebex.TestChat
import com.dranebex.data
import com.dranebex.waitUntil
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.chat.KusConversationLockReason
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.ui.KusUiServiceLocator
import java.time.LocalTime
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/**
 * Each test starts as a new anonymous customer, logged out of the one before.
 */
@RunWith(RobolectricTestRunner::class)
class KusChatProviderTest {
    private val server = TestChat.server
    private val provider = TestChat.provider()
    private val listener = RecordingListener()

    @Before
    fun newCustomer() {
        // Logging out at the start, not the end, means a failed test still leaves the next one a
        // fresh customer.
        provider.logOut()
        // JUnit makes a new instance for each test, so the listener's events start empty.
        provider.addChatListener(listener)
    }

    @After
    fun removeListener() = provider.removeChatListener(listener)

    /**
     * Each of the three parts is base64url without padding, joined by dots. logIn is checked to
     * return the email given in the payload; the last part is a fixed word.
     */
    private fun jwt(email: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return listOf("""{"alg":"HS256"}""", """{"email":"$email"}""", "signature")
            .joinToString(".") { encoder.encodeToString(it.toByteArray()) }
    }

    @Test
    fun logInIdentifiesTheCustomerAndLogOutForgetsThem() = runBlocking<Unit> {
        val tokens = DranebexCore.getInstance().trackingTokenRepository
        // A conversation made before login must not carry over: the logged-in customer has no
        // active conversations.
        provider.createConversation(listOf("Hi"))
        val customer = provider.logIn(jwt("ada@example.com")).data()
        assertEquals("ada@example.com", customer.email)
        assertEquals(customer.token, tokens.getToken()!!.token)
        assertEquals(emptySet<String>(), provider.observeActiveConversationIds().value)

        // Logging out drops the token. Logging in again with the same email gives back the same
        // customer id.
        provider.logOut()
        assertNull(tokens.getToken())
        assertEquals(customer.customerId, provider.logIn(jwt("ada@example.com")).data().customerId)
        // A malformed token comes back as an Error result, not as a thrown exception.
        assertTrue(provider.logIn("not a jwt") is KusResult.Error)
    }

    @Test
    fun describeSendsTheCustomerAndConversationAttributes() = runBlocking<Unit> {
        val conversation = provider.createConversation(listOf("Hi")).data().first
        assertTrue(provider.describeCustomer(KusCustomerDescribeAttributes(email = "bo@example.com", custom = mapOf("plan" to "gold"))).data())
        assertTrue(provider.describeConversation(conversation.id, mapOf("orderId" to 42)).data())

        // The token of the last request identifies the customer in the stub.
        val customer = server.customerView(TestChat.lastToken())
        assertEquals("bo@example.com", customer.getString("email"))
        assertEquals("gold", customer.getJSONObject("custom").getString("plan"))
        assertEquals(42, server.conversationView(conversation.id).getJSONObject("custom").getInt("orderId"))
    }

    @Test
    fun availabilityFollowsTheBusinessScheduleInForce() = runBlocking<Unit> {
        assertEquals(KusChatSetting("Support", "Hi! How can we help?"), provider.getChatSettings().data())
        assertTrue(provider.isChatAvailable().data().available)

        // The schedule spans the whole day. Overriding to it makes chat unavailable.
        server.addSchedule("closed", "Closed", emptySet(), LocalTime.MIN, LocalTime.MAX)
        assertEquals(KusSchedule("closed", "Closed"), provider.overrideBusinessSchedule("closed").data())
        assertTrue(provider.overrideBusinessSchedule("unknown") is KusResult.Error)
        val availability = provider.isChatAvailable().data()
        assertEquals("closed", availability.scheduleId)
        assertFalse(availability.available)
        // Restores the default schedule, because later tests share this server and expect chat to
        // be available.
        provider.overrideBusinessSchedule("default")
    }

    @Test
    fun conversationsAreCreatedListedReadAndEnded() = runBlocking<Unit> {
        val (conversation, messages) = provider.createConversation(listOf("Hi", "About order 42")).data()
        assertEquals(listOf("Hi", "About order 42"), messages.map { it.body })
        // The preview is the last message sent.
        assertEquals("About order 42", conversation.preview)
        assertEquals(TestChat.BRAND, conversation.brandId)
        assertEquals(listOf(conversation.id), provider.fetchConversations(1, 10).data().map { it.id })
        assertEquals(setOf(conversation.id), provider.observeActiveConversationIds().value)

        server.agentReply(conversation.id, "Sam", "On it")
        // One agent reply counts as one unread message. markRead clears both the conversation
        // count and the total.
        assertEquals(1, provider.getConversation(conversation.id).data().unreadMessageCount)
        assertEquals(1, provider.observeUnreadCount().value)
        provider.markRead(conversation.id)
        assertEquals(0, provider.observeUnreadCount().value)

        val ended = provider.endConversation(conversation.id).data()
        assertNotNull(ended.lockedAt)
        assertEquals(KusConversationLockReason.CUSTOMER_ENDED, ended.lockReason)
        assertEquals(true, ended.lockedByCustomer)
        assertEquals(emptySet<String>(), provider.observeActiveConversationIds().value)
        // Creation comes first, then the unread changes, then the end. Sent messages raise no
        // event.
        assertEquals(listOf("created:${conversation.id}", "unread:1", "unread:0", "ended:${conversation.id}"), listener.events)
    }

    @Test
    fun messagesAreSentWithAttachmentsAndFetched() = runBlocking<Unit> {
        val receipt = KusUploadAttachment("receipt.png", "image/png", byteArrayOf(1, 2, 3))
        // A null conversation id creates a new conversation, hence the single created event.
        val sent = provider.sendMessageWithAttachments("See attached", KusMessageAction(), listOf(receipt), null).data()
        assertEquals(listOf("receipt.png" to "image/png"), sent.attachments.map { it.name to it.contentType })
        assertEquals(listOf("created:${sent.conversationId}"), listener.events)
        assertEquals(listOf(sent), provider.fetchChatMessages(sent.conversationId, 1, 10).data())
        // The initial messages are the greeting given to ChatServerStub.
        assertEquals(listOf("Hi! How can we help?"), provider.getInitialMessages().data().map { it.body })

        assertTrue(provider.sendTypingStatus(sent.conversationId, KusTypingStatus.TYPING).data())
        assertEquals("typing", server.conversationView(sent.conversationId).getString("customerTyping"))
        provider.sendPresenceActivity(KusPresenceEvent.JOIN)
        val customer = TestChat.lastToken()
        // Presence is sent off the calling thread, so the test polls for it.
        assertTrue(waitUntil { server.customerView(customer).optString("presence") == "join" })
    }

    @Test
    fun satisfactionAnswersTheEndedConversationsForm() = runBlocking<Unit> {
        val conversation = provider.createConversation(listOf("Hi")).data().first
        // Ending a conversation returns the satisfaction form that is answered below.
        val form = provider.endConversation(conversation.id).data().satisfaction!!
        assertEquals(
            KusSatisfaction(form.id, conversation.id, 5),
            provider.submitSatisfactionForm(form.id, KusSatisfactionNetworkPostBody(5), conversation.id).data(),
        )
    }

    @Test
    fun refusedCallsComeBackAsErrorResults() = runBlocking<Unit> {
        // HTTP refusals arrive as Error results carrying the HttpException; they are not thrown.
        val refused = provider.getConversation("unknown") as KusResult.Error
        assertEquals(404, (refused.exception as HttpException).code())
        assertTrue(provider.submitSatisfactionForm("unknown", KusSatisfactionNetworkPostBody(5), "unknown") is KusResult.Error)
        assertTrue(provider.sendMessageWithAttachments("Hi", KusMessageAction(), emptyList(), "unknown") is KusResult.Error)
    }

    @Test
    fun serverEventsAreRaisedToTheListenersAddedAndNoOthers() = runBlocking<Unit> {
        val (conversation, messages) = provider.createConversation(listOf("Hi")).data()
        val envelope = server.conversationView(conversation.id)
        val message = JSONObject().put("id", "m1").put("conversationId", conversation.id).put("direction", "out").put("body", "On it")
        val agent = JSONObject().put("id", "a1").put("displayName", "Sam")
        // mapOf keeps insertion order, so events are raised in the order listed.
        val events = mapOf(
            "message.created" to JSONObject().put("message", message),
            "conversation.created" to JSONObject().put("conversation", envelope),
            "conversation.ended" to JSONObject().put("conversation", envelope),
            "conversation.unended" to JSONObject().put("conversation", envelope),
            "conversation.merged" to JSONObject().put("conversation", envelope).put("otherConversation", envelope),
            "conversation.assistant-ended" to JSONObject().put("conversation", envelope),
            "conversation.preview" to JSONObject().put("conversation", envelope),
            "conversation.unread" to JSONObject().put("conversation", JSONObject(envelope.toString()).put("unreadCount", 2)),
            "agent.joined" to JSONObject().put("conversationId", conversation.id).put("user", agent),
            "agent.typing" to JSONObject().put("conversationId", conversation.id)
                .put("typingIndicator", JSONObject().put("status", "typing").put("user", agent)),
            "customer.merged" to JSONObject().put("customerId", "c2"),
            "satisfaction.created" to JSONObject().put("satisfaction", JSONObject().put("id", "s1").put("conversationId", conversation.id)),
        )
        // Drops the created event from setup.
        listener.events.clear()
        events.forEach { (event, data) -> provider.onServerEvent(event, data) }
        val id = conversation.id
        assertEquals(
            listOf(
                "message:On it", "created:$id", "ended:$id", "unended:$id", "merged:$id", "assistantEnded:$id",
                "preview:${messages.last().body}", "unread:2", "joined:Sam", "typing:TYPING", "customerMerged:c2", "satisfaction:s1",
            ),
            listener.events,
        )

        val other = RecordingListener()
        provider.addChatListener(other)
        provider.removeChatListener(listener)
        // Only the listener still added records c3. After removeAllListeners, c4 reaches nobody.
        provider.onServerEvent("customer.merged", JSONObject().put("customerId", "c3"))
        provider.removeAllListeners()
        provider.onServerEvent("customer.merged", JSONObject().put("customerId", "c4"))
        // Puts the UI listener back after removeAllListeners, because the provider is shared with
        // other test classes.
        provider.addChatListener(KusUiServiceLocator.provideChatListener(RuntimeEnvironment.getApplication()))
        assertEquals(listOf("customerMerged:c3"), other.events)
        // The removed listener keeps its twelve events and gets nothing more.
        assertEquals(12, listener.events.size)
    }
}
