package com.dranebex.core.models.chat

/**
 * A file attached to a message, as the server stored it.
 */
data class KusChatAttachment(val id: String, val name: String, val contentType: String)
