/*
 * Turns chat messages into display models in two steps. asSplitMessage builds a
 * KusSplitChatMessage from a KusChatMessage, using an id, body and optional attachment, image link
 * and user given by the caller. asUIModel then maps that split message to one of three
 * KusUIChatMessage variants. The split step picks the display type; the UI step picks the variant
 * from the direction and the template, and blanks the date or sender when the caller asks. Each
 * variant overrides the base id, so callers can read it without knowing the variant.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.kb.KusKbArticle

internal sealed class KusUIChatMessage(
    open val id: String,
    open val attachment: KusChatAttachment? = null
) {
    /**
     * Because state is a var in the constructor, it takes part in equals and hashCode, so a
     * message no longer equals its earlier copy once its state changes.
     */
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

    /**
     * Only id is passed up, so attachment stays at the base default of null for deflection
     * messages.
     */
    data class KbDeflectChatMessage(
        override val id: String,
        val message: String?,
        val articles: List<KusKbArticle>?,
        val followupText: String?,
        val user: KusUser?
    ) : KusUIChatMessage(id = id)

}

internal fun KusSplitChatMessage.asUIModel(showDate: Boolean, showUser: Boolean): KusUIChatMessage {
    return when (direction) {
        KusChatMessageDirection.CUSTOMER -> {
            // Customer messages never get a user, so showUser has no effect on this branch.
            KusUIChatMessage.SelfChatMessage(
                id = id,
                message = body,
                createdAt = if (showDate) createdAt else null,
                type = type,
                attachment = this.attachment,
                timetoken = timetoken
            )
        }
        KusChatMessageDirection.AGENT -> {
            // This branch ignores showDate and showUser: it has no date, always keeps sentByUser,
            // and takes its text from the template rather than from body.
            if (template is KusKbDeflectMessageTemplate) {
                KusUIChatMessage.KbDeflectChatMessage(
                    id = id,
                    message = template.body,
                    articles = template.articles,
                    followupText = template.followupText,
                    user = sentByUser
                )
            } else {
                KusUIChatMessage.OtherChatMessage(
                    id = id,
                    message = body,
                    createdAt = if (showDate) createdAt else null,
                    user = if (showUser) sentByUser else null,
                    type = type,
                    attachment = this.attachment,
                    timetoken = timetoken
                )
            }
        }
    }
}

/**
 * imageLink only steers the type and is not stored. An attachment outranks it, so attachment plus
 * link gives ATTACHMENT, a link alone gives IMAGE_LINK, and neither gives TEXT.
 */
internal fun KusChatMessage.asSplitMessage(id: String,
                                           body: String?,
                                           attachment: KusChatAttachment? = null,
                                           imageLink: String? = null,
                                           user: KusUser? = null): KusSplitChatMessage {
    return KusSplitChatMessage(
            id = id,
            trackingId = trackingId,
            body = body,
            direction = direction,
            createdAt = createdAt,
            importedAt = importedAt,
            conversationId = conversationId,
            sentByUser = user,
            type = if (attachment != null) KusUiChatMessageType.ATTACHMENT else if (imageLink
                != null) KusUiChatMessageType.IMAGE_LINK else KusUiChatMessageType.TEXT,
            timetoken = this.pubnubTimetoken,
            template = this.template,
            attachment = attachment
    )
}
