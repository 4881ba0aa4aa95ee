package com.dranebex.core.models.chat

/**
 * The customer's answer to a satisfaction form.
 */
data class KusSatisfactionNetworkPostBody(val rating: Int)
