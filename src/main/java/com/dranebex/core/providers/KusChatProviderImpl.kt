package com.dranebex.core.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.DranebexCoreOptions
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBody
import com.dranebex.core.models.chat.KusConversationLockReason
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.core.network.api.KusPublicChatApi
import com.dranebex.core.network.api.KusServerEvent
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Moshi
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The chat provider over the public chat API. It keeps what the server last told it of the
 * customer's conversations, and raises to its listeners the server's events and those that its own
 * successful calls imply.
 */
internal class KusChatProviderImpl(
    private val chatService: KusPublicChatApi,
    private val trackingTokenRepository: KusTrackingTokenRepository,
    private val moshi: Moshi,
    private val options: DranebexCoreOptions,
) : KusChatProvider {

    /**
     * SupervisorJob, so one failed launch does not cancel the scope or later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A copy-on-write set lets a listener add or remove listeners while raise iterates. Adding the
     * same listener twice keeps one.
     */
    private val listeners = CopyOnWriteArraySet<KusChatListener>()
    /**
     * Concurrent, because learn runs both from IO coroutines and from the thread that delivers
     * pushes.
     */
    private val conversations = ConcurrentHashMap<String, KusConversation>()
    /**
     * Starts at 0 until the first conversations are learned.
     */
    private val unreadCount = MutableLiveData(0)
    private val activeConversationIds = MutableLiveData<Set<String>>(emptySet())

    /**
     * Volatile, since overrideBusinessSchedule and isChatAvailable may run on different threads.
     */
    @Volatile
    private var businessScheduleId = options.businessScheduleId

    /**
     * Every Exception, HTTP and parse failures included, is logged and returned as an Error.
     * Throwables that are not Exceptions still propagate.
     */
    private suspend fun <T> call(request: suspend () -> T): KusResult<T> = try {
        KusResult.Success(request())
    } catch (e: Exception) {
        KusLog.kusLogError("Chat server call failed", e)
        KusResult.Error(e)
    }

    /**
     * Returns the same result so that calls can chain. action runs outside call, so an exception
     * it throws reaches the caller.
     */
    private inline fun <T> KusResult<T>.onSuccess(action: (T) -> Unit): KusResult<T> =
        also { if (it is KusResult.Success) action(it.data) }

    /**
     * Listeners run synchronously on the calling thread. If one throws, the rest are skipped.
     */
    private fun raise(event: (KusChatListener) -> Unit) = listeners.forEach(event)

    /**
     * Keeps the conversations as the server last sent them, raises the change of a known
     * conversation's unread count, and updates the LiveData from them.
     */
    private fun learn(learned: List<KusConversation>) {
        // put returns the conversation it replaced. For example, a known count going from 2 to 0
        // raises onUnreadCountChange(id, 0), while a new conversation with 3 raises nothing yet
        // still adds 3 to the total.
        learned.forEach { conversation ->
            val unreadBefore = conversations.put(conversation.id, conversation)?.unreadMessageCount
            if (unreadBefore != null && unreadBefore != conversation.unreadMessageCount) {
                raise { it.onUnreadCountChange(conversation.id, conversation.unreadMessageCount) }
            }
        }
        // postValue works from any thread, but delivery happens later on the main looper, and
        // posts made before then collapse into the last one. The total covers known conversations
        // only: 2 + 0 + 1 gives 3.
        unreadCount.postValue(conversations.values.sumOf { it.unreadMessageCount })
        // A conversation counts as active while it has no lockedAt.
        activeConversationIds.postValue(conversations.values.filter { it.lockedAt == null }.map { it.id }.toSet())
    }

    override fun sendPresenceActivity(presence: KusPresenceEvent) {
        // Fire and forget: a failure is only logged.
        scope.launch { call { chatService.sendPresence(mapOf("presence" to presence)) } }
    }

    override fun observeUnreadCount(): LiveData<Int> = unreadCount

    override fun observeActiveConversationIds(): LiveData<Set<String>> = activeConversationIds

    override suspend fun describeConversation(
        conversationId: String,
        customAttributes: Map<String, Any>,
    ): KusResult<Boolean> = call { chatService.describeConversation(conversationId, customAttributes); true }

    override suspend fun describeCustomer(describeAttributes: KusCustomerDescribeAttributes): KusResult<Boolean> =
        call { chatService.describeCustomer(describeAttributes); true }

    /**
     * Only the first page is learned, so conversations beyond the first 50 stay out of the unread
     * total and the active ids.
     */
    override suspend fun init(): KusResult<Boolean> =
        when (val result = fetchConversations(1, PAGE_SIZE)) {
            is KusResult.Success -> KusResult.Success(true)
            is KusResult.Error -> result
        }

    override fun logOut() {
        trackingTokenRepository.clear()
        conversations.clear()
        // Learning an empty list posts 0 and no ids. It raises no unread change, since nothing is
        // left to compare.
        learn(emptyList())
    }

    override fun addChatListener(listener: KusChatListener) {
        listeners.add(listener)
    }

    override suspend fun markRead(conversationId: String) {
        // A failure is only logged, and the caller gets nothing back.
        call { chatService.markRead(conversationId).toConversation() }.onSuccess { learn(listOf(it)) }
    }

    override suspend fun endConversation(conversationId: String): KusResult<KusConversation> = call {
        chatService.endConversation(
            conversationId,
            KusConversationEndNetworkPostBody(lockReason = KusConversationLockReason.CUSTOMER_ENDED),
        ).toConversation()
    }.onSuccess { conversation ->
        learn(listOf(conversation))
        // The conversation is learned first, so listeners find it ended in the kept state.
        raise { it.onConversationEnded(conversation) }
    }

    /**
     * The customer's earlier conversations belong to the customer the token stood for, so they
     * are forgotten once the server issues the identified customer's token.
     */
    override suspend fun logIn(jwtToken: String): KusResult<KusIdentifiedCustomer> =
        call { chatService.logIn(mapOf("jwt" to jwtToken)) }.onSuccess {
            // The token is saved before the old conversations are dropped. The posts that follow
            // reset the count to 0 and the active ids to none.
            trackingTokenRepository.saveTT(KusTrackingToken(it.token))
            conversations.clear()
            learn(emptyList())
        }

    override suspend fun getChatSettings(): KusResult<KusChatSetting> = call { chatService.getChatSettings() }

    override suspend fun isChatAvailable(): KusResult<KusChatAvailability> =
        call { chatService.getChatAvailability(businessScheduleId) }

    override suspend fun overrideBusinessSchedule(scheduleId: String): KusResult<KusSchedule> =
        call { chatService.getBusinessSchedule(scheduleId) }.onSuccess { businessScheduleId = it.id }

    override suspend fun sendMessageWithAttachments(
        body: String,
        messageAction: KusMessageAction,
        attachments: List<KusUploadAttachment>,
        conversationId: String?,
        isFirstMessage: Boolean,
        lastDeflectionData: KusKbLastDeflectionData?,
    ): KusResult<KusChatMessage> {
        // Without a conversation id, a conversation with no messages is created first. If that
        // fails, its Error is returned and nothing is uploaded.
        val id = conversationId ?: when (val created = createConversation(emptyList(), messageAction, lastDeflectionData)) {
            is KusResult.Success -> created.data.first.id
            is KusResult.Error -> return created
        }
        return call {
            // Uploads run one after another. If one fails, the files already uploaded stay on the
            // server, no message is sent, and a conversation created above remains.
            val uploaded = attachments.map {
                chatService.uploadAttachment(it.name, it.bytes.toRequestBody(it.contentType.toMediaType()))
            }
            chatService.sendMessage(
                id,
                mapOf(
                    "body" to body,
                    "trackingId" to UUID.randomUUID().toString(),
                    "attachmentIds" to uploaded.map { it.id },
                    "isFirstMessage" to (isFirstMessage || conversationId == null),
                    "action" to messageAction,
                    "lastDeflection" to lastDeflectionData,
                ),
            )
        }
    }

    /**
     * The server's messages are returned as they are, and nothing is learned from them.
     */
    override suspend fun fetchChatMessages(conversationId: String, page: Int, pageSize: Int): KusResult<List<Any>> =
        call { chatService.getMessages(conversationId, page, pageSize) }

    /**
     * Fetched conversations are merged into the kept ones. Conversations missing from the reply
     * are kept as they were.
     */
    override suspend fun fetchConversations(page: Int, pageSize: Int): KusResult<List<KusConversation>> =
        call { chatService.getConversations(page, pageSize).map { it.toConversation() } }.onSuccess { learn(it) }

    override suspend fun getConversation(conversationId: String): KusResult<KusConversation> =
        call { chatService.getConversation(conversationId).toConversation() }.onSuccess { learn(listOf(it)) }

    override suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> = call {
        // brandId and assistantId are null when the options leave them unset.
        val created = chatService.createConversation(
            mapOf(
                "messages" to messages,
                "brandId" to options.brandId,
                "assistantId" to options.chatAssistantId,
                "action" to messageAction,
                "lastDeflection" to lastDeflectionData,
            )
        )
        // Only the conversation, the pair's first part, is learned and raised.
        created.conversation.toConversation() to created.messages
    }.onSuccess { (conversation) ->
        learn(listOf(conversation))
        raise { it.onConversationCreated(conversation) }
    }

    override suspend fun sendTypingStatus(conversationId: String, typingStatus: KusTypingStatus): KusResult<Boolean> =
        call { chatService.sendTypingStatus(conversationId, mapOf("status" to typingStatus)); true }

    /**
     * The greeting of the chat settings, as the agent's first message of a new chat.
     */
    override suspend fun getInitialMessages(): KusResult<List<KusChatMessage>> =
        when (val settings = getChatSettings()) {
            is KusResult.Success -> KusResult.Success(
                listOfNotNull(settings.data.greeting?.let {
                    // The greeting message is built here rather than sent by the server, so its id
                    // is fixed and its conversation id is left empty. No greeting gives an empty
                    // list.
                    KusChatMessage(id = "greeting", conversationId = "", direction = KusChatMessageDirection.AGENT, body = it)
                })
            )
            is KusResult.Error -> settings
        }

    /**
     * The kept conversation is not updated with the rating.
     */
    override suspend fun submitSatisfactionForm(
        conversationSatisfactionId: String,
        response: KusSatisfactionNetworkPostBody,
        conversationId: String,
    ): KusResult<KusSatisfaction> =
        call { chatService.submitSatisfaction(conversationId, conversationSatisfactionId, response) }

    override fun removeChatListener(listener: KusChatListener) {
        listeners.remove(listener)
    }

    override fun removeAllListeners() {
        listeners.clear()
    }

    /**
     * Registers this device's push token for the current customer.
     */
    suspend fun registerDeviceToken(token: String): KusResult<Boolean> =
        call { chatService.registerDevice(mapOf("token" to token)); true }

    /**
     * Raises one server event, as a push delivered it, and returns its data.
     */
    fun onServerEvent(event: String, data: JSONObject): KusServerEvent {
        // A payload of JSON null throws IllegalStateException, and malformed data throws from
        // Moshi. Neither is caught here, unlike in call.
        val payload = checkNotNull(moshi.adapter(KusServerEvent::class.java).fromJson(data.toString()))
        val conversation = payload.conversation?.toConversation()
        val otherConversation = payload.otherConversation?.toConversation()
        // Learning comes before raising, so listeners find the kept state already updated. The
        // "conversation.unread" event relies on this step alone.
        learn(listOfNotNull(conversation, otherConversation))
        // The event is decided once per listener, so with no listeners even an unknown event is
        // not logged. A required field that is missing throws NullPointerException at the first
        // listener, after learn has run.
        raise {
            when (event) {
                "message.created" -> payload.message!!.let { message -> it.onChatMessageReceived(message.conversationId, message) }
                "conversation.created" -> it.onConversationCreated(conversation!!)
                "conversation.ended" -> it.onConversationEnded(conversation!!)
                "conversation.unended" -> it.onConversationUnended(conversation!!)
                "conversation.merged" -> it.onConversationMerged(conversation!!, otherConversation!!)
                "conversation.assistant-ended" -> it.onAssistantEnded(conversation!!)
                "conversation.preview" -> it.onPreviewChanged(conversation!!.id, conversation.preview.orEmpty())
                "conversation.unread" -> Unit // raised by learn when the count changed
                "agent.joined" -> it.onAgentJoined(payload.conversationId!!, payload.user!!)
                "agent.typing" -> it.onAgentIsTyping(payload.conversationId!!, payload.typingIndicator!!)
                "customer.merged" -> it.onCustomerMerged(payload.customerId!!)
                "satisfaction.created" -> payload.satisfaction!!.let { satisfaction ->
                    it.onSatisfactionEventReceived(satisfaction.conversationId, satisfaction)
                }
                else -> KusLog.kusLogDebug("Unknown chat event $event")
            }
        }
        // The parsed data is returned so that the push's receiver can use it too.
        return payload
    }

    private companion object {
        /**
         * Used only by init.
         */
        const val PAGE_SIZE = 50
    }
}
