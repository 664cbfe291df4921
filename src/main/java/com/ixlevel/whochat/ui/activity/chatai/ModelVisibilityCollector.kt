/*
 * Collects a has-content flag and rearranges the panels for the model that is currently selected.
 * On each emission it reads the first selected entry from the view model and branches on the type
 * of that entry's model. Campus and major models switch between the type picker and the input
 * group with their own panel. The DeepSeek model always shows the picker.
 */
package com.ixlevel.whochat.ui.activity.chatai

import app.extensions.setGone
import app.extensions.setVisible
import com.ixlevel.whochat.data.network.response.CampusKnowData
import com.ixlevel.whochat.data.network.response.DeepSeekData
import com.ixlevel.whochat.data.network.response.MajorInterpretData
import kotlinx.coroutines.flow.FlowCollector

class ModelVisibilityCollector(
    private val activity: AiChatActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateModelVisibility(value)
    }

    private fun updateModelVisibility(haveContent: Boolean) {
        // This is read at emission time, so a later change of selection does nothing until the
        // flag emits again. If there is no selected entry, or the model has another type, every
        // view keeps its state.
        val model = AiChatActivity.getViewModelOf(activity).getSelectedModels().value?.firstOrNull { it.selected }?.model
        if (model is CampusKnowData) {
            if (haveContent) {
                setGone(AiChatActivity.getMainBindingOf(activity).rvType)
                setGone(AiChatActivity.getMajorBindingOf(activity).root)
                setVisible(AiChatActivity.getMainBindingOf(activity).groupInputModel)
                setVisible(AiChatActivity.getSchoolBindingOf(activity).root)
            } else {
                // Without content, only the picker and the input group change. The school and
                // major panels keep whatever visibility they had before.
                setVisible(AiChatActivity.getMainBindingOf(activity).rvType)
                setGone(AiChatActivity.getMainBindingOf(activity).groupInputModel)
            }
        } else if (model is DeepSeekData) {
            // haveContent is ignored for this model.
            setVisible(AiChatActivity.getMainBindingOf(activity).rvType)
            setGone(AiChatActivity.getMainBindingOf(activity).groupInputModel)
            setGone(AiChatActivity.getMajorBindingOf(activity).root)
            setGone(AiChatActivity.getSchoolBindingOf(activity).root)
        } else if (model is MajorInterpretData) {
            if (haveContent) {
                setGone(AiChatActivity.getMainBindingOf(activity).rvType)
                setGone(AiChatActivity.getSchoolBindingOf(activity).root)
                setVisible(AiChatActivity.getMainBindingOf(activity).groupInputModel)
                setVisible(AiChatActivity.getMajorBindingOf(activity).root)
            } else {
                setVisible(AiChatActivity.getMainBindingOf(activity).rvType)
                setGone(AiChatActivity.getMainBindingOf(activity).groupInputModel)
            }
        }
    }
}
