/*
 * Keeps an activity's decor view as root, builds a keyboard listener from the second child of that
 * view's parent, and offers a container that swallows touches and may close keyboards;
 * bindActivity must run before the other two.
 */
package com.ixlevel.whochat.imkit.keyboard

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class FuncPanelManager : View.OnClickListener {

    private var rootView: View? = null
    private var softKeyBoardListener: SoftKeyBoardListener? = null
    internal lateinit var activity: Activity

    /**
     * 注意：所有需要监听键盘活动，或者需要改变底部面板大小，更改面板问题必须调用！
     */
    internal fun bindActivity(activity: Activity) {
        // Binding the same decor view again is allowed; binding a different one while a root is
        // still held throws.
        if (rootView == null || rootView === activity.window.decorView) {
            this.rootView = activity.window.decorView
        } else {
            throw IllegalStateException("you must unBind activity before call bind()")
        }
    }

    /**
     * Needs bindActivity first, since rootView!! throws when unset; the parent must also be a
     * ViewGroup with at least two children.
     */
    internal fun initKeyboardListener() {
        softKeyBoardListener =
            SoftKeyBoardListener(
                ((rootView!!.parent) as ViewGroup).getChildAt(1)
            )
    }

    abstract fun shouldCloseKeyboard(): Boolean

    inner class CloseKeyboardOnOutSideContainer protected constructor() :
        FrameLayout(rootView!!.context) {

        /**
         * Every touch is consumed here; shouldCloseKeyboard only decides whether keyboards are
         * closed first.
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            if (shouldCloseKeyboard()) {
                FuncPanelUtil.closeAllKeyboard(rootView)
            }
            // 返回true, 不传递触摸事件给子View
            return true
        }
    }
}
