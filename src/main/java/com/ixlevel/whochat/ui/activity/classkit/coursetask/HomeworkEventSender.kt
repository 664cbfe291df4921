/*
 * Publishes a courseware task event for a homework detail on the flow event bus.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.uimodel.UiData

suspend fun sendHomeworkEvent(
    uiData: UiData.HomeworkDetailUiState,
    params: HashMap<String?, Any?>
) {
    val newEventParams = HashMap<String?, Any?>()
    newEventParams["taskId"] = uiData.taskDetail?.taskId
    // These entries are added after taskId, so a taskId key in the caller's params replaces the
    // detail's id.
    newEventParams.putAll(params)

    FlowEventBus.emit("event_stu_learn_courseware_task", newEventParams)
}
