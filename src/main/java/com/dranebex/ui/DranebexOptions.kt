package com.dranebex.ui

import com.dranebex.core.DranebexCoreOptions

/**
 * Converts DranebexOptions to DranebexCoreOptions, copying only the
 * non-null properties of [DranebexOptions] onto the builder.
 */
internal fun DranebexOptions.toDranebexCoreOptions(): DranebexCoreOptions {
    // Null options are skipped, leaving the builder's own defaults in place, so an unset field
    // never overwrites a default with null.
    return DranebexCoreOptions.Builder().also {
        logLevel?.let { logLevel -> it.setLogLevel(logLevel) }
        businessScheduleId?.let { businessScheduleId ->
            it.setBusinessScheduleId(businessScheduleId)
        }
        knowledgeBaseId?.let { knowledgeBaseId ->
            it.setKnowledgeBaseId(knowledgeBaseId)
        }
        hostDomain?.let { hostDomain ->
            it.setHostDomain(hostDomain)
        }
        chatAssistantId?.let { chatAssistantId ->
            it.setChatAssistantId(chatAssistantId)
        }
        brandId?.let { brandId ->
            it.setBrandId(brandId)
        }
    }.build()
}

/**
 * The options that the app starts the SDK with; each one left null keeps the SDK's default.
 */
data class DranebexOptions(
    val logLevel: Int? = null,
    val businessScheduleId: String? = null,
    val knowledgeBaseId: String? = null,
    val hostDomain: String? = null,
    val chatAssistantId: String? = null,
    val brandId: String? = null,
)
