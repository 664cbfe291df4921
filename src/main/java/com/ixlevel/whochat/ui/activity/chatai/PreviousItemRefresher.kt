/*
 * Sends a PAYLOAD_OPERATE partial change to the row above the first inserted one. For example, an
 * insert at 3 notifies row 2. The count argument is ignored.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.recyclerview.widget.RecyclerView

object PreviousItemRefresher : Function3<RecyclerView.Adapter<*>, Int, Int, Unit> {

    override fun invoke(adapter: RecyclerView.Adapter<*>, position: Int, count: Int) {
        val idx = position - 1
        if (idx >= 0) adapter.notifyItemChanged(idx, "PAYLOAD_OPERATE")
    }
}
