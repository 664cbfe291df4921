/*
 * Describes the DeepSeek AI model entry, with its icon defaulting to the DeepSeek drawable.
 */
package com.ixlevel.whochat.data.network.response

import app.res2.DrawableIds

data class DeepSeekData(
    override val aiType: Int?,
    override val aiName: String?,
    override val aiResId: Int = DrawableIds.DEEP_SEEK_ICON
) : AiModel(aiType, aiName, aiResId)
