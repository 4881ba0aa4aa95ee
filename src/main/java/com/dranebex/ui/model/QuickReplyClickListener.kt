/*
 * Receives quick-reply chip taps; the MLL and KB callbacks also receive a KusQuickReply alongside
 * the action.
 */
package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMessageAction

internal interface QuickReplyClickListener {
    fun chipSelected(action: KusMessageAction)
    fun mllChipSelected(action: KusMLLChild, data: KusQuickReply)
    fun kbChipSelected(action: KusMessageAction, data: KusQuickReply)
}
