package com.ixlevel.whochat.imkit.chat

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.socket.SocketLog

class CenterLayoutManager : LinearLayoutManager {
    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout) {

    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        Log.d("CenterLayoutManager","onLayoutChildren state:$state")
    }

    /**
     * Replaces the default scroller so the target ends up centered instead of just made visible at
     * an edge.
     */
    override fun smoothScrollToPosition(
        view: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // A null view gives the scroller a null context.
        val linearSmoothScroller = CenterSmoothScroller(view?.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    inner class CenterSmoothScroller constructor(val context: Context?) :
        LinearSmoothScroller(context) {
        // Scrolls so that the center of the target view lands on the center of the box
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            SocketLog.logDebug(
                "viewStart:$viewStart" +
                        ",  viewEnd:$viewEnd" +
                        ",  boxStart:$boxStart" +
                        ",  boxEnd:$boxEnd" +
                        ",  snapPreference:$snapPreference"
            )

            // Box center minus view center, with integer halves and snapPreference ignored. Box
            // 0..1000 and view 100..300 give 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
