package com.dranebex.core.models.chat

/**
 * A file the customer attaches to a message, before it is uploaded.
 */
class KusUploadAttachment(val name: String, val contentType: String, val bytes: ByteArray)
