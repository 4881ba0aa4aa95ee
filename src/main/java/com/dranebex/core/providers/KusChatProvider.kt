/*
 * Declares the chat operations offered to the rest of the core layer. These cover session setup
 * and login, conversations and their messages, settings, availability and schedule overrides,
 * customer and conversation attributes, typing status, presence, satisfaction forms, and chat
 * listener registration. Most calls are suspend functions that wrap their outcome in KusResult.
 * The unread count and active conversation ids are exposed as LiveData for observation instead.
 */
package com.dranebex.core.providers

import androidx.lifecycle.LiveData

import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.pubnub.KusPresenceEvent

internal interface KusChatProvider {

    /**
     * Not suspending and returns nothing, so callers get no result for a presence event.
     */
    fun sendPresenceActivity(presence: KusPresenceEvent)
    fun observeUnreadCount(): LiveData<Int>
    /**
     * Exposed as a Set, so each conversation id appears at most once.
     */
    fun observeActiveConversationIds(): LiveData<Set<String>>

    /**
     * The attribute values are typed Any, so this interface places no restriction on their types.
     */
    suspend fun describeConversation(
        conversationId: String,
        customAttributes: Map<String, Any>,
    ): KusResult<Boolean>

    suspend fun describeCustomer(describeAttributes: KusCustomerDescribeAttributes): KusResult<Boolean>

    suspend fun init(): KusResult<Boolean>
    fun logOut(): Unit
    fun addChatListener(listener: KusChatListener)

    suspend fun markRead(conversationId: String)

    suspend fun endConversation(conversationId: String): KusResult<KusConversation>

    suspend fun logIn(jwtToken: String): KusResult<KusIdentifiedCustomer>

    suspend fun getChatSettings(): KusResult<KusChatSetting>

    suspend fun isChatAvailable(): KusResult<KusChatAvailability>

    suspend fun overrideBusinessSchedule(scheduleId: String): KusResult<KusSchedule>

    /**
     * conversationId is nullable. isFirstMessage defaults to false and lastDeflectionData to null,
     * so callers may omit both.
     */
    suspend fun sendMessageWithAttachments(
        body: String,
        messageAction: KusMessageAction,
        attachments: List<KusUploadAttachment>,
        conversationId: String?,
        isFirstMessage: Boolean = false,
        lastDeflectionData: KusKbLastDeflectionData? = null,
    ): KusResult<KusChatMessage>

    /**
     * The result is typed List<Any>, so its elements are not limited to KusChatMessage at this
     * level, and callers must check each element's type.
     */
    suspend fun fetchChatMessages(
        conversationId: String,
        page: Int,
        pageSize: Int,
    ): KusResult<List<Any>>

    suspend fun fetchConversations(
        page: Int,
        pageSize: Int,
    ): KusResult<List<KusConversation>>

    suspend fun getConversation(conversationId: String): KusResult<KusConversation>

    /**
     * Takes message bodies as plain strings. The result pairs the created conversation with its
     * resulting messages. Both optional arguments default to null.
     */
    suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction? = null,
        lastDeflectionData: KusKbLastDeflectionData? = null,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>

    suspend fun sendTypingStatus(
        conversationId: String,
        typingStatus: KusTypingStatus,
    ): KusResult<Boolean>

    suspend fun getInitialMessages(): KusResult<List<KusChatMessage>>

    /**
     * Needs both the satisfaction id and the conversation id, along with the body to post.
     */
    suspend fun submitSatisfactionForm(
        conversationSatisfactionId: String,
        response: KusSatisfactionNetworkPostBody,
        conversationId: String,
    ): KusResult<KusSatisfaction>

    /**
     * Counterpart to addChatListener; removeAllListeners drops every registered listener at once.
     */
    fun removeChatListener(listener: KusChatListener)
    fun removeAllListeners()

}
