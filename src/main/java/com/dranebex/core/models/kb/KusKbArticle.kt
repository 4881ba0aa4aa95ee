package com.dranebex.core.models.kb

/**
 * A knowledge base article.
 */
data class KusKbArticle(val id: String, val title: String?)
