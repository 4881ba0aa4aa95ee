package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * A customer's conversation. The server sends its id, customer and unread count beside these
 * fields, and the SDK keeps the agents who joined it in users; KusConversationJsonAdapter reads and
 * writes the rest.
 */
@JsonClass(generateAdapter = true)
data class KusConversation(
    val id: String = "",
    val preview: String? = null,
    val trackingId: String?,
    val responders: List<String>? = null,
    val lastMessageAt: Long? = null,
    val createdAt: Long? = null,
    val lockedAt: Long?,
    val lockedByCustomer: Boolean? = null,
    val lockReason: KusConversationLockReason? = null,
    val satisfaction: KusConversationCSAT?,
    val unreadMessageCount: Int = 0,
    val users: Set<KusUser> = emptySet(),
    val channelInfo: KusChannelInfo,
    val rawJson: String? = null,
    val isInAssistantMode: Boolean = false,
    val isDeleted: Boolean? = null,
    val brandId: String?,
    val customerId: String? = null,
)
