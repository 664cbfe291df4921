/*
 * Forwards params to the view model's task event sender, together with taskId as a string.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

class TaskEventHandler(private val model: CoursewareTaskHomeViewModel) : (
    HashMap<String?, Any?>
) -> Unit {

    override fun invoke(params: HashMap<String?, Any?>) {
        // Nothing is sent when taskId is absent or null.
        params["taskId"]?.let {
            model.sendTaskEvent(it.toString(), params)
        }
    }
}
