/*
 * Options are made only through Builder, since the constructor is private. Each setter returns the
 * builder for chaining, and a repeated call keeps the last value. Unset ids stay null, and build
 * throws IllegalStateException when setHostDomain was never called.
 */
package com.dranebex.core

/**
 * The SDK's options. hostDomain is the chat server's address, scheme included and no trailing
 * slash; the log level defaults to client and error messages.
 */
class DranebexCoreOptions private constructor(
    val logLevel: Int,
    val businessScheduleId: String?,
    val knowledgeBaseId: String?,
    val hostDomain: String,
    val chatAssistantId: String?,
    val brandId: String?,
) {
    class Builder {
        /**
         * 2 is the default level, which the class comment describes as client and error messages;
         * DranebexCore.logLevel reports it once init has run.
         */
        private var logLevel = 2
        private var businessScheduleId: String? = null
        private var knowledgeBaseId: String? = null
        private var hostDomain: String? = null
        private var chatAssistantId: String? = null
        private var brandId: String? = null

        fun setLogLevel(logLevel: Int) = apply { this.logLevel = logLevel }

        fun setBusinessScheduleId(businessScheduleId: String) = apply { this.businessScheduleId = businessScheduleId }

        fun setKnowledgeBaseId(knowledgeBaseId: String) = apply { this.knowledgeBaseId = knowledgeBaseId }

        fun setHostDomain(hostDomain: String) = apply { this.hostDomain = hostDomain }

        fun setChatAssistantId(chatAssistantId: String) = apply { this.chatAssistantId = chatAssistantId }

        fun setBrandId(brandId: String) = apply { this.brandId = brandId }

        fun build() = DranebexCoreOptions(
            logLevel,
            businessScheduleId,
            knowledgeBaseId,
            checkNotNull(hostDomain) { "hostDomain is required" },
            chatAssistantId,
            brandId,
        )
    }
}
