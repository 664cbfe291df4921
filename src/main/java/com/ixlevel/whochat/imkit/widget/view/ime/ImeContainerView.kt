/*
 * Builds a chat input bar with an edit field and buttons that swap a bottom function area, llFunc,
 * between the soft keyboard and the voice, emoji and "more" panels. Button clicks go to companion
 * functions that set currentKey, hide or show the keyboard and add the matching lazily created
 * panel to llFunc. A window-insets listener reports the keyboard opening and closing to
 * openSoftKeyboard and closeSoftKeyboard, which read currentKey to decide whether llFunc keeps its
 * height and content. For that reason, each click handler updates currentKey before it hides the
 * keyboard. Every height change goes through animateHeight, which cancels the previous animator
 * stored on the view.
 */
package com.ixlevel.whochat.imkit.widget.view.ime

import android.animation.ValueAnimator
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ixlevel.whochat.imkit.widget.view.ime.childview.ImeAudioLayout
import com.ixlevel.whochat.imkit.widget.view.ime.childview.ImeFuncLayout
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.emoji.ImeEmojiLayout
import com.ixlevel.whochat.imkit.widget.view.ime.panel.ImeAlbumPanel
import databinding.LayoutImeContainerBinding
import kotlin.LazyThreadSafetyMode
import panels.ImeAudioPanel
import panels.ImeFilePanel
import panels.ImePhotoPanel
import res.R
import com.blankj.utilcode.util.KeyboardUtils

class ImeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutImeContainerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Names who owns llFunc: IME_INPUT for the keyboard, IME_VOICE, IME_EMOJI or IME_MORE for a
     * panel, and IME_NONE when collapsed. The click handlers toggle on it, and the keyboard
     * callbacks branch on it.
     */
    var currentKey: ImePanelType = ImePanelType.IME_NONE

    val pendingViews: SparseArray<Any> = SparseArray()

    init {
        // Runs before the panel and lazy properties further down are initialized, because Kotlin
        // runs initializers in declaration order. This works only because those properties are
        // read inside click lambdas, which run later.
        initViews()
    }

    companion object {
        private val childViewId = R.id.container_child
        private val TAG: String? = ImeContainerView::class.simpleName

        /**
         * Animates v's layoutParams height from startValue to endValue over time ms. The running
         * animator is kept as a view tag keyed by container_child. A second call therefore cancels
         * the first: for example, a 16 ms collapse arriving during a 100 ms expand to 800 stops
         * the expand, so the two do not both write the height each frame.
         */
        private fun animateHeight(
            v: View,
            startValue: Int,
            endValue: Int,
            time: Long,
        ) {
            (v.getTag(childViewId) as? ValueAnimator)?.cancel()
            val animator = ValueAnimator.ofInt(startValue, endValue)
            v.setTag(childViewId, animator)
            // Each tick sets the height; an earlier animator on the view is cancelled first.
            animator.addUpdateListener { animation -> updateHeight(v, animation) }
            animator.duration = time
            animator.start()
        }

        /**
         * Reassigns layoutParams instead of only changing its height field, because the setter
         * requests a new layout pass.
         */
        private fun updateHeight(v: View, valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Int
            val layoutParams = v.layoutParams
            layoutParams.height = value
            v.layoutParams = layoutParams
        }

        /**
         * Listens on containerView, not on this view. When the keyboard is visible, its bottom
         * inset minus the navigation bar's becomes llFunc's target height, for example 900 − 48 =
         * 852 px.
         */
        private fun setupInsetsListener(containerView: View, imeView: ImeContainerView) {
            ViewCompat.setOnApplyWindowInsetsListener(containerView) { view, insets ->
                val isKeyboardVisible =
                    ViewCompat.getRootWindowInsets(containerView)
                        ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                val sysBarsTypes = when {
                    isKeyboardVisible -> {
                        val imeHeight = ViewCompat.getRootWindowInsets(view)
                            ?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
                        val navBarHeight = ViewCompat.getRootWindowInsets(view)
                            ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

                        imeView.openSoftKeyboard(imeHeight - navBarHeight)

                        WindowInsetsCompat.Type.systemBars()
                    }

                    else -> {
                        imeView.closeSoftKeyboard()

                        WindowInsetsCompat.Type.systemBars()
                    }
                }
                // Both branches pad with system-bar insets only, leaving the keyboard space to
                // llFunc. Returning CONSUMED stops the insets from reaching containerView's
                // children.
                val systemInsets = insets.getInsets(sysBarsTypes)
                view.setPadding(
                    systemInsets.left,
                    systemInsets.top,
                    systemInsets.right,
                    systemInsets.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }

        /**
         * Toggles between the voice panel and the keyboard. A second tap sets IME_INPUT and
         * reopens the keyboard only while llFunc still holds a panel; openSoftKeyboard then sizes
         * llFunc from the insets.
         */
        private fun onVoiceClick(rootView: ImeContainerView, itemView: View) {
            rootView.run {
                if (currentKey == ImePanelType.IME_VOICE) {
                    // show keyboard
                    currentKey = ImePanelType.IME_INPUT
                    if (hasFuncChildren()) {
                        KeyboardUtils.showSoftInput(binding.etChat)
                    }
                } else {
                    // hide keyboard
                    currentKey = ImePanelType.IME_VOICE
                    // currentKey was changed before this hide. When the insets later report the
                    // keyboard closed, closeSoftKeyboard takes its non-INPUT branch and keeps
                    // llFunc open, because the audio view added below is already in it.
                    KeyboardUtils.hideSoftInput(itemView)
                    // The panel takes the height KeyboardUtils reports for rootView, and the
                    // animation is skipped if llFunc already has that height.
                    val fullHeight = KeyboardUtils.getKeyboardHeight(rootView)
                    if (binding.llFunc.height != fullHeight) {
                        animateHeight(
                            binding.llFunc,
                            binding.llFunc.height,
                            fullHeight,
                            100
                        )
                    }
                    if (hasFuncChildren()) {
                        // Removes any other panel first, so llFunc holds a single child
                        // afterwards.
                        clearFuncPanel()
                    }
                    binding.llFunc.addView(
                        imeAudioView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }

        /**
         * Opens the photo panel, then closes any open llFunc panel or keyboard and resets the key
         * to IME_NONE.
         */
        private fun onPhotoClick(rootView: ImeContainerView, itemView: View) {
            rootView.run {
                imePhotoPanel.open()
                hideAllPanels()
                currentKey = ImePanelType.IME_NONE
            }
        }

        /**
         * Requests the album panel's permission, then collapses llFunc as onPhotoClick does.
         */
        private fun onAlbumClick(rootView: ImeContainerView, itemView: View) {
            rootView.run {
                imeAlbumPanel.requestAlbumPermission()
                hideAllPanels()
                currentKey = ImePanelType.IME_NONE
            }
        }

        /**
         * Same toggle as onVoiceClick, using the emoji view. Unlike the other handlers, it is not
         * private.
         */
        fun onEmojiClick(rootView: ImeContainerView, itemView: View) {
            rootView.run {
                if (currentKey == ImePanelType.IME_EMOJI) {
                    // show keyboard
                    currentKey = ImePanelType.IME_INPUT
                    if (hasFuncChildren()) {
                        KeyboardUtils.showSoftInput(binding.etChat)
                    }
                } else {
                    // hide keyboard
                    currentKey = ImePanelType.IME_EMOJI
                    KeyboardUtils.hideSoftInput(itemView)
                    val fullHeight = KeyboardUtils.getKeyboardHeight(rootView)
                    if (binding.llFunc.height != fullHeight) {
                        animateHeight(
                            binding.llFunc,
                            binding.llFunc.height,
                            fullHeight,
                            100
                        )
                    }
                    if (hasFuncChildren()) {
                        clearFuncPanel()
                    }
                    binding.llFunc.addView(
                        imeEmojiView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }

        /**
         * Same toggle as onVoiceClick, using the "more" function view.
         */
        private fun onMoreClick(rootView: ImeContainerView, itemView: View) {
            rootView.run {
                if (currentKey == ImePanelType.IME_MORE) {
                    // show keyboard
                    currentKey = ImePanelType.IME_INPUT
                    if (hasFuncChildren()) {
                        KeyboardUtils.showSoftInput(binding.etChat)
                    }
                } else {
                    // hide keyboard
                    currentKey = ImePanelType.IME_MORE
                    KeyboardUtils.hideSoftInput(itemView)
                    val fullHeight = KeyboardUtils.getKeyboardHeight(rootView)
                    if (binding.llFunc.height != fullHeight) {
                        animateHeight(
                            binding.llFunc,
                            binding.llFunc.height,
                            fullHeight,
                            100
                        )
                    }
                    if (hasFuncChildren()) {
                        clearFuncPanel()
                    }
                    binding.llFunc.addView(
                        imeMoreView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }

        /**
         * Runs from openSoftKeyboard's postDelayed and removes whatever panel llFunc holds at that
         * moment.
         */
        private fun clearFuncPanelDelayed(rootView: ImeContainerView) {
            rootView.run {
                clearFuncPanel()
            }
        }
    }


    /**
     * Same redirection as MessageContainerLayout: the inflated layout arrives first, during
     * binding's initializer, and stays a direct child. Later children go to contentContainer.
     */
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (childCount == 0) {
            child?.let {
                if (it.id < 0) {
                    it.id = childViewId
                }
            }
            super.addView(child, params)
        } else {
            binding.contentContainer.addView(child, params)
        }
    }


    /**
     * Holds the first non-zero height this view was given. closeSoftKeyboard collapses a
     * panel-owned llFunc only once this is set.
     */
    private var maxParentHeight = 0

    /**
     * Returns false with nothing changed when currentKey is IME_NONE or any key other than the
     * four listed; otherwise it returns true. An active voice panel is released first.
     */
    fun hideAllPanels(): Boolean {
        currentKey.run {
            when (this) {
                ImePanelType.IME_INPUT,
                ImePanelType.IME_EMOJI,
                ImePanelType.IME_MORE,
                ImePanelType.IME_VOICE -> {
                }

                else -> {
                    return false
                }
            }
        }

        if (currentKey == ImePanelType.IME_VOICE) {
            imeAudioView.release()
        }
        KeyboardUtils.hideKeyboard(this)
        // currentKey becomes IME_NONE right after the hide request. The later insets callback
        // therefore reaches closeSoftKeyboard's else branch, with llFunc already emptied below.
        currentKey = ImePanelType.IME_NONE
        val h = binding.llFunc.height
        // A 16 ms animation, about one frame at 60 Hz, makes the collapse near instant and cancels
        // any expand still running.
        animateHeight(binding.llFunc, h, 0, 16)
        clearFuncPanel()
        return true
    }

    private fun initViews() {
        binding.etChat.imeOptions = EditorInfo.IME_ACTION_SEND
        // Sets the input type without replacing the field's key listener. The send action comes
        // from imeOptions above.
        binding.etChat.setRawInputType(InputType.TYPE_CLASS_TEXT)

        binding.btnVoice.setOnClickListener { v -> onVoiceClick(this, v) }
        binding.btnPhoto.setOnClickListener { v -> onPhotoClick(this, v) }
        binding.btnAlbum.setOnClickListener { v -> onAlbumClick(this, v) }
        binding.btnEmoji.setOnClickListener { v -> onEmojiClick(this, v) }
        binding.btnMore.setOnClickListener { v -> onMoreClick(this, v) }
    }

    /**
     * Invoked when the view size changed
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first non-zero h is kept. A zero height leaves the field at 0, so the next call
        // records again.
        if (maxParentHeight == 0) {
            maxParentHeight = h
        }
    }

    private fun hasFuncChildren(): Boolean {
        return binding.llFunc.childCount > 0
    }

    fun clearFuncPanel() {
        // Removing the panel views detaches the reused lazy layouts, so they can be added to
        // llFunc again.
        if (binding.llFunc.childCount > 0) {
            binding.llFunc.removeAllViews()
        }
    }

    /**
     * on key board closed
     */
    private fun closeSoftKeyboard() {
        Log.d(TAG, "closeSoftKeyboard  imeKey:${currentKey}. ")
        Log.d(TAG, "closeSoftKeyboard  maxParentHeight:${maxParentHeight}.")
        // When the keyboard owned llFunc, the area collapses and is emptied. When a panel key is
        // set, llFunc keeps its height while it holds a panel; it collapses only if it is empty
        // and maxParentHeight has been recorded.
        if (currentKey == ImePanelType.IME_INPUT) {
            animateHeight(binding.llFunc, binding.llFunc.height, 0, 16)
            clearFuncPanel()
        } else {
            if (maxParentHeight > 0 && binding.llFunc.childCount == 0) {
                animateHeight(binding.llFunc, binding.llFunc.height, 0, 16)
            }
        }
    }

    /**
     * on key board opened
     */
    private fun openSoftKeyboard(imeHeight: Int) {
        Log.d(TAG, "openSoftKeyboard  imeKey-before:${currentKey}. imeKey-after:ImePanelType.IME_INPUT.")
        // When switching from emoji or "more", the old panel stays visible for 150 ms while llFunc
        // animates to the keyboard height, and is then removed.
        if (currentKey == ImePanelType.IME_EMOJI) {
            postDelayed({ clearFuncPanelDelayed(this) }, 150)
        } else if (currentKey == ImePanelType.IME_MORE) {
            postDelayed({ clearFuncPanelDelayed(this) }, 150)
        }

        // For example, llFunc at 800 from an emoji panel with imeHeight 852 animates from 800 to
        // 852 over 100 ms. Equal heights skip the animation.
        if (binding.llFunc.height != imeHeight) {
            animateHeight(binding.llFunc, binding.llFunc.height, imeHeight, 100)
        }
        // Set last, because the checks above must read the previous key.
        currentKey = ImePanelType.IME_INPUT
        Log.d(
            TAG,
            "openSoftKeyboard  imeHeight:${imeHeight}. binding.llFunc.height" +
                    "\uff1a${binding.llFunc.height}. maxParentHeight:${maxParentHeight}."
        )
    }

    /**
     * Set Ime Key Board Listener
     */
    fun setupInsetsListener(containerView: View) {
        // The owner must call this with its container view; until then, the keyboard callbacks
        // never run. A later call replaces any insets listener already on that view.
        setupInsetsListener(containerView, this)
    }

    /**
     * Returns the chat input field, or null if it cannot be read.
     */
    fun getEditText(): EditText? {
        return try {
            binding.etChat
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Each panel view is built on first use, with this view as rootView, and then reused across
     * toggles.
     */
    private val imeMoreViewLazy: Lazy<ImeFuncLayout> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ImeFuncLayout(context, rootView = this)
    }
    private val imeMoreView: ImeFuncLayout by imeMoreViewLazy

    private val imeEmojiViewLazy: Lazy<ImeEmojiLayout> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ImeEmojiLayout(context, rootView = this)
    }
    private val imeEmojiView: ImeEmojiLayout by imeEmojiViewLazy

    private val imeAudioViewLazy: Lazy<ImeAudioLayout> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ImeAudioLayout(context, rootView = this)
    }
    private val imeAudioView: ImeAudioLayout by imeAudioViewLazy

    /**
     * Created eagerly at construction, unlike the lazy llFunc panels.
     */
    val imePhotoPanel: ImePhotoPanel = ImePhotoPanel(context)

    val imeFilePanel: ImeFilePanel = ImeFilePanel(context)

    val imeAlbumPanel: ImeAlbumPanel = ImeAlbumPanel(context)

    val imeAudioPanel: ImeAudioPanel = ImeAudioPanel(context)

}
