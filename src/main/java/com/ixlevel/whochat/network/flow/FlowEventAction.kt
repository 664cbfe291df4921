/*
 * String constants naming events and event actions: one for publishing a moment, the rest for user
 * info, AI channel and per-message operations such as withdraw, delete, forward and re-edit.
 */
package com.ixlevel.whochat.network.flow

const val event_PublishMoment = "PublishMoment"

const val eventAction_updateUserInfo = "updateUserInfo"

const val eventAction_WithDrawMessage = "withDrawMessage"

const val eventAction_DeleteMessage = "deleteMessage"

const val eventAction_ForwardMessage = "forwardMessage"

const val eventAction_ReplayMessage = "replayMessage"

const val eventAction_updateAiChannel = "updateAiChannel"

const val eventAction_refreshSingleMessage = "refreshSingleMessage"

const val eventAction_againEditMessage = "againEditMessage"
