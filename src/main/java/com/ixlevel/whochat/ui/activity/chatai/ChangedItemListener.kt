/*
 * Handles a change callback from the adapter. Only a one-item change to the last row counts: with
 * itemCount 10, (position 9, count 1) triggers it, but (8, 2) does not. If isAtListEnd is true
 * when the coroutine runs, it scrolls to the end immediately and again 50 ms later.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChangedItemListener(
    private val activity: AiChatActivity
) : Function4<RecyclerView.Adapter<*>, Int, Int, Any?, Unit> {
    override fun invoke(adapter: RecyclerView.Adapter<*>, position: Int, count: Int, payloads: Any?) {
        Log.d("AiChatActivity", "onChanged position: $position, count: $count, payloads: $payloads")
        if (count == 1 && position == adapter.itemCount - 1) {
            activity.lifecycleScope.launch {
                if (activity.isAtListEnd) {
                    activity.scrollRecyclerTo(false)
                    delay(50)
                    activity.scrollRecyclerTo(false)
                }
            }
        }
    }
}
