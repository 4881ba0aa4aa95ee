package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.core.models.kb.KusKbArticle

/**
 * Holds Quick reply data. Can hold btns, articles or children. Figure out based on type.
 */
data class KusQuickReply(
    val type: KusMessageTemplateType,
    val actions: List<KusMessageAction>? = null,
    val articles: List<KusKbArticle>? = null,
    val children: List<KusMLLChild>? = null
)
