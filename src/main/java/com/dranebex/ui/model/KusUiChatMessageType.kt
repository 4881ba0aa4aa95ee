/*
 * Kinds of display piece: plain text, an image shown from a link, or an attachment.
 */
package com.dranebex.ui.model

internal enum class KusUiChatMessageType {
    TEXT,
    IMAGE_LINK,
    ATTACHMENT
}
