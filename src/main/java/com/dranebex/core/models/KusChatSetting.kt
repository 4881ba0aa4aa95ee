package com.dranebex.core.models

/**
 * The organization's chat settings: its team name and the greeting that opens a chat.
 */
data class KusChatSetting(val teamName: String?, val greeting: String?)
