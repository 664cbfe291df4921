/*
 * onCreate adds a RoomVideoFloatView to the window manager as an overlay, and onDestroy removes
 * it. DragListener moves the window by writing into the same layoutParams object the window was
 * added with and then calling updateViewLayout.
 */
package com.ixlevel.whochat.rtcroom.floatwindow

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import util.DensityUtils

/**
 * The minimised meeting: RoomWindowManager starts it when the meeting screen goes to the back and
 * stops it on return. It shows the current speaker (RoomVideoFloatView) in an overlay window; a
 * drag moves it, a tap brings the meeting back (EXIT_FLOAT_WINDOW).
 */
class RoomFloatViewService : Service() {
    private var windowManager: WindowManager? = null
    private var floatView: RoomVideoFloatView? = null
    private val layoutParams = WindowManager.LayoutParams()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        // An application overlay needs draw-over-apps permission; without it, addView fails.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        // The window takes no key focus, and touches outside it pass through to whatever lies
        // beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        layoutParams.width = DensityUtils.dp2px(this, 96)
        layoutParams.height = DensityUtils.dp2px(this, 128)
        layoutParams.gravity = Gravity.LEFT or Gravity.TOP
        // Pixel offsets from the screen's top-left corner, since gravity is LEFT or TOP.
        layoutParams.x = 70
        layoutParams.y = 210
        val view = RoomVideoFloatView(applicationContext)
        view.touchListener = DragListener()
        windowManager?.addView(view, layoutParams)
        floatView = view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the view only if onCreate added it.
        floatView?.let { windowManager?.removeView(it) }
        floatView = null
    }

    private inner class DragListener : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX; lastY = event.rawY; moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Any movement of 1px or more marks the gesture as a drag, so releasing it
                    // will not reopen the meeting.
                    if (Math.abs(event.rawX - lastX) >= 1f || Math.abs(event.rawY - lastY) >= 1f) moved = true
                    // Each delta is truncated, and lastX and lastY advance by the full amount, so
                    // fractional movement is lost. For example, two moves of 0.6px shift the
                    // window by 0.
                    layoutParams.x += (event.rawX - lastX).toInt()
                    layoutParams.y += (event.rawY - lastY).toInt()
                    lastX = event.rawX; lastY = event.rawY
                    windowManager?.updateViewLayout(v, layoutParams)
                }
                MotionEvent.ACTION_UP -> if (!moved) {
                    // A release without any drag counts as a tap and asks the meeting screen to
                    // return.
                    RoomEventCenter.getInstance().postEvent(RoomEventCenter.RoomUIEvent.EXIT_FLOAT_WINDOW, null)
                }
            }
            // Every event is consumed, including a null event, which matches no branch.
            return true
        }
    }
}
