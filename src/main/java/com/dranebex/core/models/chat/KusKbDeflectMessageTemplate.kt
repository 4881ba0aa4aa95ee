package com.dranebex.core.models.chat

import com.dranebex.core.models.kb.KusKbArticle

/**
 * An agent's answer that offers knowledge base articles before a followup.
 */
data class KusKbDeflectMessageTemplate(
    val body: String?,
    val articles: List<KusKbArticle>?,
    val followupText: String?,
) : KusMessageTemplate
