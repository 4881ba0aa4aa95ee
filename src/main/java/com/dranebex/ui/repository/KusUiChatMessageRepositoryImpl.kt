/*
 * Keeps, for each conversation id, the server's messages and the customer's unsent ones, and
 * rebuilds the whole display list into one LiveData per conversation whenever either changes. New
 * messages enter through addMessage, which drops repeated ids, and then publish sorts them, splits
 * each into display pieces and appends the pending ones. Conversations flow the same way:
 * postConversation records the latest copy and posts it to that id's LiveData, and loading,
 * creation, merging and satisfaction updates all go through it. All maps are guarded by this
 * object's monitor, which is reentrant, so the helpers nest inside one another's synchronized
 * blocks. Network calls run outside the lock.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationCSAT
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.model.KusSplitChatMessage
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatMessageState
import com.dranebex.ui.model.KusUiChatMessageType
import com.dranebex.ui.model.asSplitMessage
import com.dranebex.ui.model.asUIModel
import java.util.UUID

/**
 * Each conversation's messages for the UI, mapped for display, with the customer's messages that
 * are still sending or failed after them; also the conversations on screen and the agent's typing.
 */
internal class KusUiChatMessageRepositoryImpl(
    private val chatProvider: KusChatProvider,
    private val conversationRepository: KusUiConversationRepository,
) : KusUiChatMessageRepository {

    /**
     * A key is also what updateIfCurrentConversation checks, and postConversation creates one, so
     * a posted conversation counts there even if nothing asked for it.
     */
    private val currentConversations = mutableMapOf<String, MutableLiveData<KusResult<KusConversation>>>()
    /**
     * The last copy posted per id; onSatisfactionReceived can only update conversations recorded
     * here.
     */
    private val conversations = mutableMapOf<String, KusConversation>()
    private val messages = mutableMapOf<String, MutableList<KusChatMessage>>()
    /**
     * The customer's messages still SENDING or FAILED; they are shown after every server message,
     * whatever their time.
     */
    private val pendingMessages = mutableMapOf<String, MutableList<KusUIChatMessage.SelfChatMessage>>()
    private val messageItems = mutableMapOf<String, MutableLiveData<KusResult<List<Any>>>>()
    /**
     * The key is nullable, so all callers with a null conversation id share one indicator.
     */
    private val typingIndicators = mutableMapOf<String?, MutableLiveData<KusTypingIndicator>>()

    private fun currentConversation(conversationId: String) =
        synchronized(this) { currentConversations.getOrPut(conversationId) { MutableLiveData() } }

    private fun postConversation(conversation: KusConversation) = synchronized(this) {
        conversations[conversation.id] = conversation
        currentConversation(conversation.id).postValue(KusResult.Success(conversation))
    }

    private fun items(conversationId: String) =
        synchronized(this) { messageItems.getOrPut(conversationId) { MutableLiveData() } }

    private fun addMessage(conversationId: String, message: KusChatMessage): Boolean = synchronized(this) {
        val list = messages.getOrPut(conversationId) { mutableListOf() }
        // The && short-circuits: the first copy of message m1 is added and list.add gives true,
        // and a second copy returns false and leaves the list unchanged.
        list.none { it.id == message.id } && list.add(message)
    }

    private fun publish(conversationId: String) = synchronized(this) {
        // A null createdAt sorts as 0, ahead of any dated message, and sortedBy is stable, so
        // equal times keep arrival order.
        val shown = messages[conversationId].orEmpty().sortedBy { it.createdAt ?: 0 }.flatMap { it.toUIModels() }
        // Pending messages go last, so a message being sent stays at the bottom until the server's
        // copy replaces it.
        items(conversationId).postValue(KusResult.Success(shown + pendingMessages[conversationId].orEmpty()))
    }

    /**
     * A message shows as its text and then one piece per attachment; only its first piece shows
     * the date and the sender. A body that is only an image's address shows as that image.
     */
    private fun KusChatMessage.toUIModels(): List<KusUIChatMessage> {
        val imageLink = body?.trim()?.takeIf { IMAGE_LINK.matches(it) }
        // A blank body still yields a text piece when the message has a template; with neither,
        // only the attachments make pieces.
        val text = if (body.isNullOrBlank() && template == null) emptyList()
        else listOf(asSplitMessage(id, body, imageLink = imageLink, user = sentByUser))
        // For message m1 and attachment a7 the piece id is "m1:a7". It is unique for each
        // attachment and differs from the text piece's id.
        val pieces = text + attachments.map { asSplitMessage("$id:${it.id}", it.name, attachment = it, user = sentByUser) }
        // Index 0 shows the date and the sender, whichever piece it is. A message with no text,
        // template or attachment gives no pieces.
        return pieces.mapIndexed { index, piece -> piece.asUIModel(showDate = index == 0, showUser = index == 0) }
    }

    override suspend fun observeCurrentConversation(conversationId: String): LiveData<KusResult<KusConversation>> {
        // The conversation is fetched afresh on each call. Success or error goes into the same
        // per-id LiveData that is returned.
        when (val result = chatProvider.getConversation(conversationId)) {
            is KusResult.Success -> postConversation(result.data)
            is KusResult.Error -> currentConversation(conversationId).postValue(result)
        }
        return currentConversation(conversationId)
    }

    /**
     * Returns the list without fetching; fetchChatMessages or later additions fill it.
     */
    override suspend fun observeChatMessages(conversationId: String): LiveData<KusResult<List<Any>>> =
        items(conversationId)

    override suspend fun fetchChatMessages(conversationId: String) {
        // Only the first page of PAGE_SIZE is requested, and filterIsInstance keeps only the chat
        // messages among the returned items. They merge with what is stored instead of replacing
        // it.
        when (val result = chatProvider.fetchChatMessages(conversationId, 1, PAGE_SIZE)) {
            is KusResult.Success -> synchronized(this) {
                result.data.filterIsInstance<KusChatMessage>().forEach { addMessage(conversationId, it) }
                // One publish after the whole page, inside the same lock, so no half-merged list
                // is posted.
                publish(conversationId)
            }
            is KusResult.Error -> items(conversationId).postValue(result)
        }
    }

    /**
     * Publishes only when the message is new, so a message delivered twice causes no repost. The
     * Boolean tells the caller which case happened.
     */
    override suspend fun addOrIgnoreChatMessage(conversationId: String, chatMessage: KusChatMessage): Boolean =
        addMessage(conversationId, chatMessage).also { if (it) publish(conversationId) }

    override fun observeAgentTypingIndicator(conversationId: String?): LiveData<KusTypingIndicator> =
        synchronized(this) { typingIndicators.getOrPut(conversationId) { MutableLiveData() } }

    /**
     * The cast holds because the map only ever stores MutableLiveData.
     */
    override fun updateAgentTyping(conversationId: String?, typingIndicator: KusTypingIndicator) {
        (observeAgentTypingIndicator(conversationId) as MutableLiveData).postValue(typingIndicator)
    }

    override suspend fun createConversation(
        messages: List<String>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> =
        conversationRepository.createConversation(messages, messageAction, lastDeflectionData).also {
            // Only a successful creation changes local state; the result is returned unchanged
            // either way.
            if (it is KusResult.Success) synchronized(this) {
                val (conversation, firstMessages) = it.data
                postConversation(conversation)
                firstMessages.forEach { message -> addMessage(conversation.id, message) }
                // The new conversation's first messages are published once, so the chat opens
                // already showing them.
                publish(conversation.id)
            }
        }

    /**
     * The source's messages move to the target, and whoever shows the source is shown the target.
     */
    override fun onConversationMerged(source: KusConversation, target: KusConversation) = synchronized(this) {
        // Source messages are re-added through addMessage, so any already held under the target id
        // are skipped.
        messages.remove(source.id).orEmpty().forEach { addMessage(target.id, it) }
        // Pending entries are appended after the target's own and keep their SENDING or FAILED
        // state.
        pendingMessages.remove(source.id)?.let { pendingMessages.getOrPut(target.id) { mutableListOf() }.addAll(it) }
        // Screens still observing the source id receive the target conversation instead.
        currentConversations[source.id]?.postValue(KusResult.Success(target))
        postConversation(target)
        publish(target.id)
    }

    /**
     * The message shows as sending until the server has it, then as sent, or as failed to retry.
     * Sending a failed message again replaces it.
     */
    override suspend fun sendMessageWithAttachment(
        message: String,
        messageAction: KusMessageAction?,
        attachments: List<KusUploadAttachment>,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData?,
    ): KusResult<KusChatMessage> {
        // The local entry gets a random id and the device time. It is typed ATTACHMENT when there
        // is any attachment, else TEXT.
        val pending = KusUIChatMessage.SelfChatMessage(
            id = UUID.randomUUID().toString(),
            message = message,
            createdAt = System.currentTimeMillis(),
            type = if (attachments.isEmpty()) KusUiChatMessageType.TEXT else KusUiChatMessageType.ATTACHMENT,
            state = KusUIChatMessageState.SENDING,
        )
        // Published before the network call, so the message shows as SENDING at once.
        synchronized(this) {
            pendingMessages.getOrPut(conversationId) { mutableListOf() }.apply {
                // A retry is recognised by equal text. Every FAILED entry with that text is
                // dropped, so resending a failed "hi" leaves a single SENDING "hi".
                removeAll { it.state == KusUIChatMessageState.FAILED && it.message == message }
                add(pending)
            }
            publish(conversationId)
        }
        // The send runs outside the lock because a suspending call cannot sit inside synchronized,
        // and other updates may publish in the meantime. A null messageAction becomes a default
        // one.
        val result = chatProvider.sendMessageWithAttachments(
            message, messageAction ?: KusMessageAction(), attachments, conversationId,
            lastDeflectionData = lastDeflectionData,
        )
        synchronized(this) {
            // On error, the same object already in pendingMessages switches to FAILED, so the next
            // publish shows it failed without re-adding it.
            when (result) {
                is KusResult.Success -> {
                    // The pending entry gives way to the server's message, which then sorts by its
                    // own createdAt.
                    pendingMessages[conversationId]?.remove(pending)
                    addMessage(conversationId, result.data)
                }
                is KusResult.Error -> pending.state = KusUIChatMessageState.FAILED
            }
            publish(conversationId)
        }
        return result
    }

    /**
     * Every map is emptied. LiveData handed out earlier get no further posts, because later calls
     * create new ones.
     */
    override fun clear() = synchronized(this) {
        currentConversations.clear()
        conversations.clear()
        messages.clear()
        pendingMessages.clear()
        messageItems.clear()
        typingIndicators.clear()
    }

    override suspend fun updateIfCurrentConversation(conversation: KusConversation) = synchronized(this) {
        // Posts only when a LiveData exists for the id; otherwise the update is dropped.
        if (conversation.id in currentConversations) postConversation(conversation)
    }

    override suspend fun onSatisfactionReceived(conversationId: String, satisfaction: KusSatisfaction): Boolean =
        synchronized(this) {
            // Returns false for a conversation never posted here. Otherwise the copy with the new
            // satisfaction id and rating replaces the stored one and is posted.
            val conversation = conversations[conversationId] ?: return false
            postConversation(conversation.copy(satisfaction = KusConversationCSAT(satisfaction.id, satisfaction.rating)))
            true
        }

    /**
     * A successful submission is applied locally at once through onSatisfactionReceived; a failure
     * changes nothing.
     */
    override suspend fun submitSatisfactionRating(
        conversationSatisfactionId: String,
        rating: Int,
        conversationId: String,
    ): KusResult<KusSatisfaction> =
        chatProvider.submitSatisfactionForm(conversationSatisfactionId, KusSatisfactionNetworkPostBody(rating), conversationId)
            .also { if (it is KusResult.Success) onSatisfactionReceived(conversationId, it.data) }

    /**
     * The greeting, sent in the organization's name.
     */
    override suspend fun getInitialMessages(): List<KusSplitChatMessage> {
        // If the initial messages fail, the greeting is an empty list rather than an error.
        val organization = getOrgAsUser()
        val initialMessages = chatProvider.getInitialMessages()
        return (initialMessages as? KusResult.Success)?.data.orEmpty().map { it.asSplitMessage(it.id, it.body, user = organization) }
    }

    /**
     * The organization gets a fixed id. Its display name is the team name from chat settings, or
     * null when fetching the settings fails.
     */
    override suspend fun getOrgAsUser(): KusUser =
        KusUser(ORGANIZATION_ID, (chatProvider.getChatSettings() as? KusResult.Success)?.data?.teamName)

    private companion object {
        const val PAGE_SIZE = 50
        const val ORGANIZATION_ID = "organization"
        val IMAGE_LINK = Regex("https?://\\S+\\.(png|jpe?g|gif|webp)", RegexOption.IGNORE_CASE)
    }
}
