package com.ixlevel.whochat.ui.activity.chatai

/**
 * Returns the AI response unchanged.
 */
internal suspend fun aiRespTransform(resp: String, item: Any?): String = resp
