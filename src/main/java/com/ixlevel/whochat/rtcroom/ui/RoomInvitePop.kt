/*
 * An anchored popup shows the room invite layout and then closes itself with no user action.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.ixlevel.whochat.imlib.util.viewScope
import app.res2.LayoutIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoomInvitePop(context: Context) : AttachPopupView(context) {
    override fun getImplLayoutId() = LayoutIds.popRoomInvite

    override fun onCreate() {
        super.onCreate()
        // Dismiss automatically after four seconds
        viewScope.launch(Dispatchers.Main) {
            // The delay is in milliseconds, and the coroutine runs on the main thread because
            // dismiss changes views.
            delay(4000L)
            dismiss()
        }
    }
}
