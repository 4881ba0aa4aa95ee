package com.dranebex.core.models.chat

/**
 * An agent, or the organization speaking as one.
 */
data class KusUser(val id: String, val displayName: String?)
