package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.kb.KusKbArticle

/**
 * Subclasses override id and attachment, so the base holds the same values passed through the
 * constructor.
 */
internal sealed class KusUIChatMessage(
    open val id: String,
    open val attachment: KusChatAttachment? = null
) {
    data class SelfChatMessage(
        override val id: String,
        val message: String?,
        val createdAt: Long? = 0,
        val type: KusUiChatMessageType,
        override val attachment: KusChatAttachment?=null,
        var state: KusUIChatMessageState = KusUIChatMessageState.SENT,
        val timetoken: Long? = 0
    ) : KusUIChatMessage(id, attachment)

    data class OtherChatMessage(
        override val id: String,
        val message: String?,
        val createdAt: Long?,
        val user: KusUser?,
        val type: KusUiChatMessageType,
        override val attachment: KusChatAttachment?=null,
        val timetoken: Long?=0
    ) : KusUIChatMessage(id, attachment)

    data class KbDeflectChatMessage(
        override val id: String,
        val message: String?,
        val articles: List<KusKbArticle>?,
        val followupText: String?,
        val user: KusUser?
    ) : KusUIChatMessage(id = id)

}
