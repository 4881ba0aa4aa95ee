package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate

/**
 * A message of a conversation; trackingId is the id that the sending client gave it.
 */
data class KusChatMessage(
    val id: String,
    val trackingId: String? = null,
    val conversationId: String,
    val direction: KusChatMessageDirection,
    val body: String?,
    @param:KusOptionalDate val createdAt: Long? = null,
    @param:KusOptionalDate val importedAt: Long? = null,
    val pubnubTimetoken: Long? = null,
    val sentByUser: KusUser? = null,
    val attachments: List<KusChatAttachment> = emptyList(),
    val template: KusMessageTemplate? = null,
)
