/*
 * Models an AI option whose icon defaults to a shared drawable, with sub-options that each keep
 * their own Compose selection state.
 */
package com.ixlevel.whochat.data.network.response

import androidx.compose.runtime.mutableStateOf
import app.res2.DrawableIds

data class CampusKnowData(
    override val aiType: Int?,
    override val aiName: String?,
    override val aiResId: Int = DrawableIds.defaultAiIcon,
    val subList: List<SubData>?
) : AiModel(aiType, aiName, aiResId){
    data class SubData(
        val aiSubType: String?,
        val aiSubName: String?
    ) : IdentifyModel(aiSubType, aiSubName){
        /**
         * Declared in the body, so it is left out of equals, hashCode and the generated copy.
         */
        val selectState = mutableStateOf(false)
    }
}
