/*
 * Holds the customer's conversation list in one field and posts every new version through a single
 * LiveData. Every change goes through publish, which replaces the field and posts. update rewrites
 * the one matching conversation, and addOrReplace either merges into an existing entry or puts a
 * new one at the front. The field sits beside the LiveData so that each change builds on the
 * latest list under this object's monitor.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.providers.KusChatProvider

/**
 * The customer's conversations for the UI, newest first, kept in step by the chat listener.
 */
internal class KusUiConversationRepositoryImpl(
    private val chatProvider: KusChatProvider,
) : KusUiConversationRepository {

    private val conversations = MutableLiveData<KusResult<List<KusConversation>>>()
    private var list = emptyList<KusConversation>()

    private fun publish(newList: List<KusConversation>) = synchronized(this) {
        list = newList
        conversations.postValue(KusResult.Success(newList))
    }

    /**
     * An id not in the list leaves the list unchanged but still reposts it.
     */
    private fun update(conversationId: String, change: (KusConversation) -> KusConversation) = synchronized(this) {
        publish(list.map { if (it.id == conversationId) change(it) else it })
    }

    override fun observeConversations(): LiveData<KusResult<List<KusConversation>>> = conversations

    override suspend fun fetchConversations() {
        // Only the first page of PAGE_SIZE is fetched, and it replaces the whole list. An error is
        // posted without touching the stored list, which later updates post again.
        when (val result = chatProvider.fetchConversations(1, PAGE_SIZE)) {
            is KusResult.Success -> publish(result.data)
            is KusResult.Error -> conversations.postValue(result)
        }
    }

    /**
     * The chat provider raises the unread count change that a read makes.
     */
    override suspend fun markRead(conversationId: String) {
        chatProvider.markRead(conversationId)
    }

    override suspend fun updateUnreadCount(conversationId: String, unreadCount: Int) =
        update(conversationId) { it.copy(unreadMessageCount = unreadCount) }

    override suspend fun updatePreview(conversationId: String, preview: String) =
        update(conversationId) { it.copy(preview = preview) }

    override suspend fun addAgent(conversationId: String, agent: KusUser): KusResult<KusConversation> {
        val known = synchronized(this) { list.firstOrNull { it.id == conversationId } }
        // Uses the stored copy when there is one and asks the server only otherwise. The agent is
        // appended to that copy's users, and the result is stored through addOrReplace.
        return when (val result = known?.let { KusResult.Success(it) } ?: chatProvider.getConversation(conversationId)) {
            is KusResult.Success -> KusResult.Success(result.data.copy(users = result.data.users + agent).also { addOrReplace(it) })
            is KusResult.Error -> result
        }
    }

    /**
     * A replaced conversation keeps the agents that joined it, which the server does not send.
     */
    override suspend fun addOrReplace(conversation: KusConversation) = synchronized(this) {
        // The other fields come from the incoming conversation; users become the stored ones
        // followed by the incoming ones.
        if (list.any { it.id == conversation.id }) update(conversation.id) { conversation.copy(users = it.users + conversation.users) }
        else publish(listOf(conversation) + list)
    }

    override suspend fun onConversationMerged(source: KusConversation, target: KusConversation) {
        // The source is removed first, so a target not yet listed is added at the front.
        synchronized(this) { list = list.filter { it.id != source.id } }
        addOrReplace(target)
    }

    /**
     * Posts an empty list, so observers see no conversations rather than the old ones.
     */
    override fun clear() = publish(emptyList())

    override suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> =
        chatProvider.createConversation(messages, messageAction, lastDeflectionData).also {
            // A conversation created successfully joins the list.
            if (it is KusResult.Success) addOrReplace(it.data.first)
        }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
