/*
 * Models an AI entry that groups majors under departments and uses a fixed drawable as its default
 * icon; each department and major passes its id and name to IdentifyModel.
 */
package com.ixlevel.whochat.data.network.response

import androidx.compose.runtime.mutableStateOf
import app.res2.DrawableIds

data class MajorInterpretData(
    override val aiType: Int?,
    override val aiName: String?,
    override val aiResId: Int = DrawableIds.majorInterpretIcon,
    val deptList: List<DeptData>?,
) : AiModel(aiType, aiName, aiResId) {

    data class DeptData(
        val deptId: String?,
        val deptName: String?,
        val majorList: List<MajorData>?,
        var isSelected: Boolean?,
    ) : IdentifyModel(deptId, deptName) {
        /**
         * Always starts false, whatever isSelected holds, and as a body property it is left out of
         * equals() and copy().
         */
        val selectState = mutableStateOf(false)

        data class MajorData(
            val aiSubType: String?,
            val aiSubName: String?,
            var isSelected: Boolean?,

            ) : IdentifyModel(aiSubType, aiSubName) {
            val selectState = mutableStateOf(false)
        }
    }
}
