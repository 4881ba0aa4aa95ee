package com.dranebex.core.models.chat

/**
 * One choice of a multi-level list.
 */
data class KusMLLChild(val id: String, val displayName: String?)
