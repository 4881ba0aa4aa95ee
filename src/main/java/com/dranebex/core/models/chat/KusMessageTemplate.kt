package com.dranebex.core.models.chat

/**
 * A message's template, told apart by its "templateType" (a KusMessageTemplateType value).
 */
interface KusMessageTemplate
