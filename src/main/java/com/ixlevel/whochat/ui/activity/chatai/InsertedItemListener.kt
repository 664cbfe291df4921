/*
 * Handles an insert callback from the adapter. It refreshes the row just before the insert. Then,
 * if isAtListEnd is true, it scrolls to the end now and again 50 ms later. Unlike the change
 * listener, this runs for any insert position or count.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InsertedItemListener(
    private val activity: AiChatActivity
) : Function3<RecyclerView.Adapter<*>, Int, Int, Unit> {

    override fun invoke(adapter: RecyclerView.Adapter<*>, position: Int, count: Int) {
        Log.d(
            "AiChatActivity",
            "onInserted position: $position, count: $count. adapter.size:${adapter.itemCount}"
        )
        // The item just before the insert gets a PAYLOAD_OPERATE partial update. An insert at
        // position 0 refreshes nothing.
        PreviousItemRefresher(adapter, position, count)
        // isAtListEnd is read when the coroutine runs, not when the insert was reported.
        activity.lifecycleScope.launch {
            if (activity.isAtListEnd) {
                activity.scrollRecyclerTo(false)
                delay(50)
                activity.scrollRecyclerTo(false)
            }
        }
    }
}
