/*
 * Declares the contract for the conversation list: a LiveData stream of all conversations plus
 * suspend calls that refresh it, edit single entries by id (read state, unread count, preview,
 * agents) and create or merge conversations.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusUser

internal interface KusUiConversationRepository {
    fun observeConversations(): LiveData<KusResult<List<KusConversation>>>
    suspend fun fetchConversations()
    suspend fun markRead(conversationId: String)
    suspend fun updateUnreadCount(conversationId: String, unreadCount: Int)
    suspend fun updatePreview(conversationId: String, preview: String)
    /**
     * Unlike the other per-entry updates, addAgent returns the resulting conversation wrapped in
     * KusResult.
     */
    suspend fun addAgent(conversationId: String, agent: KusUser): KusResult<KusConversation>
    suspend fun addOrReplace(conversation: KusConversation)
    suspend fun onConversationMerged(source: KusConversation, target: KusConversation)
    fun clear()
    /**
     * This has the same signature as the chat repository's createConversation.
     */
    suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction? = null,
        lastDeflectionData: KusKbLastDeflectionData? = null
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>
}
