package com.dranebex.core.models.chat

/**
 * The knowledge base articles last offered to the customer before a message.
 */
data class KusKbLastDeflectionData(val articleIds: List<String>)
