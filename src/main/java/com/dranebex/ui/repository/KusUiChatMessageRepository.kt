/*
 * Declares the data contract behind a single chat screen: LiveData streams of the current
 * conversation, its messages and the agent typing state, alongside suspend calls that fetch,
 * create, send, rate and merge. Results arrive wrapped in KusResult, either pushed through
 * LiveData or returned directly from the suspend calls.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.ui.model.KusSplitChatMessage

internal interface KusUiChatMessageRepository {

    suspend fun observeCurrentConversation(conversationId: String): LiveData<KusResult<KusConversation>>

    /**
     * Items are typed as Any, so consumers must check each element's runtime type before use.
     */
    suspend fun observeChatMessages(
        conversationId: String
    ): LiveData<KusResult<List<Any>>>

    suspend fun fetchChatMessages(conversationId: String)

    suspend fun addOrIgnoreChatMessage(conversationId: String, chatMessage: KusChatMessage): Boolean

    /**
     * The conversation id is nullable here and in updateAgentTyping, unlike the other
     * per-conversation calls.
     */
    fun observeAgentTypingIndicator(conversationId: String?): LiveData<KusTypingIndicator>

    fun updateAgentTyping(conversationId: String?, typingIndicator: KusTypingIndicator)

    /**
     * On success this yields the new conversation together with its chat messages; both optional
     * arguments default to null.
     */
    suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction? = null,
        lastDeflectionData: KusKbLastDeflectionData? = null
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>

    fun onConversationMerged(source: KusConversation, target: KusConversation)

    suspend fun sendMessageWithAttachment(
        message: String,
        messageAction: KusMessageAction? = null,
        attachments: List<KusUploadAttachment>,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData? = null
    ): KusResult<KusChatMessage>

    fun clear()

    suspend fun updateIfCurrentConversation(conversation: KusConversation)

    suspend fun onSatisfactionReceived(conversationId: String, satisfaction: KusSatisfaction): Boolean

    suspend fun submitSatisfactionRating(
        conversationSatisfactionId: String,
        rating: Int,
        conversationId: String
    ): KusResult<KusSatisfaction>

    suspend fun getInitialMessages(): List<KusSplitChatMessage>

    suspend fun getOrgAsUser(): KusUser
}
