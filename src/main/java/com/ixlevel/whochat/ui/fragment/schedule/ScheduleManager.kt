/*
 * Shows incoming schedule events as either an XPopup dialog or a FloatingX floating view, chosen
 * by displayMode. showScheduleView is the entry point: it takes the top activity from
 * ActivityStack, moves to its UI thread and dispatches. The float path keeps one shared
 * ScheduleNotifyGroup, adds each event to it and reinstalls FloatingX with that group each time.
 * dismissPopup and resumeFloatView hide and re-show whatever FloatingX has installed.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.app.Activity
import android.content.Context
import android.util.Log
import app.lifecycle.ActivityStack
import com.lxj.xpopup.enums.PopupAnimation
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType
import com.ixlevel.whochat.data.items.BaseScheduleEvent
import com.ixlevel.whochat.ui.view.schedule.ScheduleNotifyGroup
import com.lxj.xpopup.XPopup
import com.petterp.floatingx.FloatingX
import com.petterp.floatingx.assist.helper.FxAppHelper

object ScheduleManager {

    /**
     * Shared across showFloatView calls so that events pile into one view. Its empty listener
     * resets it to null, so the next event builds a new group.
     */
    private var notifyGroup: ScheduleNotifyGroup? = null
    const val DISPLAY_DIALOG = 0
    const val DISPLAY_FLOAT = 1

    /**
     * Fixed val, so showNotifyOnMain takes the float branch.
     */
    val displayMode: Int = DISPLAY_FLOAT
    val maxItems: Int = 8

    fun dismissPopup() {
        // Does nothing when FloatingX has not been installed yet.
        FloatingX.controlOrNull()?.let { fx ->
            if (fx.isShow()) {
                FloatingX.controlOrNull()?.hide()
            }
        }
    }

    fun getTopActivity(): Activity? {
        // Treats index 0 of the stack as the top. Returns null when no activity is tracked.
        return ActivityStack.activities().let { if (it.isEmpty()) null else it[0] }
    }

    fun showNotifyDialog(context: Context, event: BaseScheduleEvent?) {
        // The builder gets the top activity, while the dialog view is built from the context
        // argument. Back and outside touches don't dismiss it, so closing is left to the dialog
        // view.
        val popupView = XPopup.Builder(getTopActivity()).isViewMode(true).isDestroyOnDismiss(true).isCenterHorizontal(true)
            .hasShadowBg(false).dismissOnTouchOutside(false).isTouchThrough(true).dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.TranslateFromTop)
            .asCustom(ScheduleNotifyDialog(context))
        popupView.show()
    }

    fun showFloatView(activity: Activity, event: BaseScheduleEvent?) {
        Log.d("Tobin", " showFloatView ")

        // Built with the application context and only when no group exists.
        if (notifyGroup == null) {
            notifyGroup = ScheduleNotifyGroup(activity.application).setOnEmptyListener {
                notifyGroup = null
            }
        }
        // With a null event, the existing group is shown again with no new data; a newly made
        // group shows empty.
        if (event != null) {
            notifyGroup!!.setData(event)
        }

        FloatingX.install(
            FxAppHelper.builder().apply {
                setContext(activity.application)
                setScopeType(FxScopeType.SYSTEM_AUTO)
                setGravity(FxGravity.TOP_OR_CENTER)
                setLayoutView(notifyGroup!!)
                setEnableEdgeAdsorption(true)
                setEnableLog(false)
                setDisplayMode(FxDisplayMode.ClickOnly)
            }.build()
        ).show()
    }

    fun resumeFloatView() {
        val floatingX = FloatingX.controlOrNull()
        floatingX?.show()
    }

    fun showScheduleView(event: BaseScheduleEvent?) {
        Log.d("Tobin", " showScheduleView ")

        // With no tracked activity the event is dropped silently.
        val activity = getTopActivity() ?: return
        // Lets callers on any thread use this, since the popup and float work below runs on the
        // activity's UI thread.
        activity.runOnUiThread {
            showNotifyOnMain(activity, event)
        }
    }

    private fun showNotifyOnMain(activity: Activity, event: BaseScheduleEvent?) {
        // Any other value shows nothing.
        when (displayMode) {
            DISPLAY_DIALOG -> showNotifyDialog(activity, event)
            DISPLAY_FLOAT -> showFloatView(activity, event)
        }
    }
}
