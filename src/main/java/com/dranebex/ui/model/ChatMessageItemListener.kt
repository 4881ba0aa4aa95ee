/*
 * Callbacks that a chat message item raises for retry, attachment and image taps.
 */
package com.dranebex.ui.model

internal interface ChatMessageItemListener {

    fun onRetryClicked(tempChatMessage: KusUIChatMessage.SelfChatMessage)

    fun onAttachmentClicked(chatMessage: KusUIChatMessage)

    fun onImageClicked(imageUrl: String)
}
