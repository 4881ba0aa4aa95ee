package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.models.chat.KusUser

/**
 * One displayable piece of a chat message: its text, or one of its attachments.
 */
internal data class KusSplitChatMessage(
    val id: String,
    val trackingId: String?,
    val body: String?,
    val direction: KusChatMessageDirection,
    val createdAt: Long?,
    val importedAt: Long?,
    val conversationId: String,
    val sentByUser: KusUser?,
    val type: KusUiChatMessageType,
    val timetoken: Long?,
    val template: KusMessageTemplate?,
    val attachment: KusChatAttachment?,
)
