/*
 * Hosts the function panels under the chat input and shows one panel at a time. Panel views are
 * created on first request, added as full-width children, and cached in panelViews by their panel
 * key. A panel change first hides every cached view except the requested type, then creates or
 * fetches that view and makes it visible. Attaching to a window creates the "more" panel up front,
 * and new children start out visible.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelType
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio.ImeAudioLayout
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.emoji.ImeEmojiLayout
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.more.ImeMoreLayout
import com.ixlevel.whochat.imkit.widget.view.ime.ImeFuncViewController
class UserChatImeFuncLayout : FrameLayout, ImeFuncViewController {

    /**
     * Property initializers and init blocks run after the super constructor call. That means every
     * constructor gets the raised elevation and the white background.
     */
    init {
        elevation = 5f
        setBackgroundColor(Color.WHITE)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Maps ImePanelType.key to the panel view created for it. Only types that produced a view are
     * stored, so a miss means the panel has not been built yet.
     */
    private val panelViews: SparseArray<View> by lazy { SparseArray() }

    override fun getWrapperView(): UserChatImeFuncLayout = this

    override fun onFuncPanelChanged(newPanelType: ImePanelType) {
        Log.d("zzz", "onFuncPanelChanged newPanelType:$newPanelType. ")
        hidePanelsExcept(newPanelType)
        getOrCreatePanelView(newPanelType)?.visibility = View.VISIBLE
    }

    override fun onPanelHeightChanged(height: Float) {

    }

    /**
     * On a cache miss this builds the panel, adds it as a MATCH_PARENT by WRAP_CONTENT child and
     * caches it. The voice panel gets setUp() and the emoji panel gets refresh(), each once at
     * creation. Any other type returns null, caches nothing and is looked up again on every call.
     */
    fun getOrCreatePanelView(imePanelType: ImePanelType): View? {
        return panelViews.get(imePanelType.key) ?: run {
            val view: View? = when (imePanelType) {
                ImePanelType.IME_VOICE -> ImeAudioLayout(context).also {
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    it.setUp()
                }
                ImePanelType.IME_EMOJI -> ImeEmojiLayout(context).also {
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                    it.refresh()
                }
                ImePanelType.IME_MORE -> ImeMoreLayout(context).also {
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                }
                else -> null
            }
            view?.also {
                panelViews.put(imePanelType.key, it)
            }
        }
    }

    /**
     * Hides all cached panels whose key differs from type. Passing null hides every panel. Views
     * not yet created are not affected.
     */
    fun hidePanelsExcept(type: ImePanelType?) {
        for (i in 0 until panelViews.size()) {
            val key = panelViews.keyAt(i)
            val view = panelViews.valueAt(i)
            if (type != null && key == type.key) {
                // skip
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the "more" panel as soon as the layout is attached. It is added visible, so it shows
     * until a panel change hides it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("zzz", "UserChatImeFuncLayout - onAttachedToWindow")
        getOrCreatePanelView(ImePanelType.IME_MORE)
    }
}
