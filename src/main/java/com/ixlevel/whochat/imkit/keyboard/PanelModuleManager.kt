/*
 * Coordinates the soft keyboard with the attachable panels (voice, camera, emoji, at, more) shown
 * below a chat input field. bindPanel tags each trigger view with a PanelBinder, adds the module's
 * view hidden to the panel container, and routes clicks to onClick, which swaps between keyboard
 * and panel. A global layout listener infers keyboard visibility from the visible display frame,
 * and a full-screen overlay watches touches to dismiss or refocus. State shared by all of these is
 * the panelItems set and the keyboardShowing flag. The window's soft input mode is ADJUST_NOTHING
 * while a panel replaces the keyboard and ADJUST_RESIZE otherwise.
 */
package com.ixlevel.whochat.imkit.keyboard

import util.DensityUtils
import android.app.Activity
import statusbar.StatusBarUtils
import app.extensions.hideKeyboard
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.panel.CameraPanelListener
import app.panel.NoOpPanelListener
import app.res2.ResourceIds
import com.ixlevel.whochat.imkit.keyboard.feture.module.AtModule
import com.ixlevel.whochat.imkit.keyboard.feture.module.EmojiModule
import com.ixlevel.whochat.imkit.keyboard.feture.module.FuncModule
import com.ixlevel.whochat.imkit.keyboard.feture.module.VoiceModule
import com.ixlevel.whochat.imkit.keyboard.util.KLogger
import panel.PanelModule
import keyboard.panel.PanelBinder

class PanelModuleManager(private val panelExtension: PanelExtension) :
    View.OnClickListener{
    /**
     * Every bound binder. hideOtherPanels, hasPanelShowing and findPanelItem iterate it, and a
     * HashSet gives no iteration order.
     */
    private val panelItems: HashSet<PanelBinder> = HashSet()
    /**
     * Holds 267 dp in pixels, e.g. 801 px at density 3. Half of it is the keyboard-detection
     * threshold, and the whole is the height given to every opened panel.
     */
    var minKeyboardHeight: Int = 0
    init {
        minKeyboardHeight = DensityUtils.dpToPx(panelExtension.context, 267)
        // Needs panelExtension.activity to exist already, because updateSoftInputMode reads its
        // window.
        updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // 获取上下文中的 Activity，并注册生命周期监听，用于初始化键盘监听和关闭容器
        val activity = panelExtension.context as? AppCompatActivity
        // Only an AppCompatActivity context gets the layout listener and the overlay. A lifecycle
        // observer added after creation is still sent onCreate, so registration happens either
        // way.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                registerLayoutListener()  // 注册键盘布局变化监听
                addCloseContainer(activity) // 初始化点击空白处关闭容器
            }
        })
    }

    /**
     * Each module is built once, on first access, so binding the same Panel kind twice shares one
     * module and its view.
     */
    val voiceModule by lazy{
        VoiceModule(panelExtension.context, panelExtension, panelExtension.attrRes)
    }

    val imageModule by lazy{
        CameraPanelListener(panelExtension.context, panelExtension)
    }

    val emojiModule by lazy{
        EmojiModule(panelExtension.context)
    }

    val atModule by lazy{
        AtModule()
    }

    val funcModule by lazy{
        FuncModule(panelExtension.context, panelExtension)
    }

    val defaultModule by lazy{
        NoOpPanelListener()
    }

    /**
     * 隐藏除了指定面板项之外的所有其他面板。
     *
     * @param exclusivePanel 要排除隐藏的面板项，如果为 null 则隐藏所有面板项
     */
    fun hideOtherPanels(exclusivePanel: PanelBinder?){
        panelItems.forEach {
            // Compares by Panel kind, so every binder of the excluded kind stays as it is. With
            // null, every binder is hidden and deselected.
            if(it.panel != exclusivePanel?.panel){
                it.panelModule?.view?.visibility = View.GONE
                it.panelModule?.view?.isSelected = false
                it.panelView.isSelected = false
            }
        }
    }

    /**
     * Believed keyboard visibility, written by the layout listener, onClick, markKeyboardHidden
     * and the overlay.
     */
    private var keyboardShowing = false

    fun setKeyboardShowing(heightSize : Boolean) {
        keyboardShowing = heightSize
    }

    /**
     * 设置指定视图的高度。
     *
     * @param view 要设置高度的视图
     * @param height 要设置的高度值
     */
    fun setViewHeight(view: View, height: Int) {
        // Does nothing when the view has no layout params yet, and skips reassigning an equal
        // height, since assigning layoutParams requests a new layout.
        if (view.layoutParams != null && view.layoutParams.height != height) {
            view.layoutParams = view.layoutParams.apply { this.height = height }
        }
    }

    /**
     * 更新软键盘模式
     *
     * @param mod 软键盘模式
     */
    fun updateSoftInputMode(mod: Int) {
        KLogger.log("updateSoftInputMethod： $mod")
        // Returns without touching the window once the activity is finishing.
        if (panelExtension.activity.isFinishing) {
            return
        }
        val attrs = panelExtension.activity.window.attributes
        // Writes the attributes back only when the mode differs, so repeated calls with the same
        // mode cost nothing.
        if (attrs.softInputMode != mod) {
            attrs.softInputMode = mod
            panelExtension.activity.window.attributes = attrs
        }
    }

    /**
     * 添加面板项到面板容器中
     *
     * @param binder 面板项绑定信息
     * @param panelContainer 面板容器
     */
    fun addPanel(binder: PanelBinder, panelContainer: FrameLayout) {
        // Any Panel kind not listed maps to the no-op module.
        val module = when (binder.panel) {
            Panel.AUDIO -> voiceModule
            Panel.PIC -> imageModule
            Panel.EMOJI -> emojiModule
            Panel.EDIT -> atModule
            Panel.MORE -> funcModule
            else -> defaultModule
        }

        binder.panelModule = module
        panelItems.add(binder)
        // onPanelCreated runs before the view is read. The view is then added as GONE, so no panel
        // shows until a click opens it.
        module.onPanelCreated(panelExtension)
        module.view?.run {
            this.visibility = View.GONE
            panelContainer.addView(this)
        }
    }

    /**
     * 隐藏所有面板项
     */
    fun hideAllPanels(){
        hideOtherPanels(null)
        // Unlike hideOtherPanels, also restores ADJUST_RESIZE.
        updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * 注册布局监听器，用于监听软键盘的显示和隐藏，并根据键盘状态调整布局。
     */
    fun registerLayoutListener(){
        val context = panelExtension.context
        val activity: Activity? = context as? Activity
        // The first child of android.R.id.content is the activity's own layout. When the context
        // is not an Activity this is null and no listener is registered.
        val contentView = (activity?.window?.decorView?.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)

        contentView?.let { rootView ->
            val viewTreeObserver = rootView.viewTreeObserver
            if(viewTreeObserver == null) return
            viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                rootView.getWindowVisibleDisplayFrame(r)
                // Screen height minus visible frame height. For example, 2400 − (1500 − 0) = 900 ≥
                // 801 / 2 = 400, so the keyboard counts as shown. System bars can make the value
                // non-zero with no keyboard, which the half-height threshold tolerates.
                val keyboardHeight =
                    DensityUtils.getScreenHeight(activity) - (r.bottom - r.top) // 计算键盘高度
                KLogger.log("OnGlobalLayoutListener-- keyboard height： $keyboardHeight ")
                val show = keyboardHeight >= minKeyboardHeight / 2 // 根据键盘高度判断键盘显示状态
                KLogger.log("OnGlobalLayoutListener-- sIsKeyboardShowing： $keyboardShowing ")
                KLogger.log("OnGlobalLayoutListener-- show： $show; hasPanelShowing:$hasPanelShowing ")
                // Special case: the height is exactly 0 while the flag still says the keyboard is
                // up, a panel is shown and the mode is ADJUST_NOTHING. Panels are then closed and
                // resize restored, and keyboardShowing is left unchanged. activity is non-null
                // here because contentView came from it.
                if (keyboardHeight == 0 && keyboardShowing && hasPanelShowing && !show
                    && activity!!.window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                ) {
                    hideOtherPanels(null)
                    updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    setKeyboardShowing(show) // 更新键盘显示状态
                }
                // A visible keyboard and a visible panel are never left together after a layout
                // pass; the panels are closed.
                val hasPanel = hasPanelShowing
                if (show && hasPanel) {
                    hideAllPanels()
                }
            }
        }
    }

    /**
     * 将自适应软键盘关闭的容器添加到 Activity 的根视图中。
     *
     * @param activity 要操作的 Activity 实例
     */
    fun addCloseContainer(activity: Activity){
        // Added last at full size, the overlay is the topmost child of the content view. It has no
        // children and is not clickable, so by default its dispatch returns false and touches fall
        // through to the layout below.
        activity.addContentView(CloseKeyboardOnOutSideContainer(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 根据不同的面板类型执行相应的操作，如显示、隐藏或更新键盘状态。
     *
     * @param v 被点击的视图
     */
    override fun onClick(v: View?) {
        // Only views tagged by bindPanel whose binder has a module are handled.
        val panelBinder = v?.tag as? PanelBinder ?: return
        val panelModule = panelBinder.panelModule ?: return
        KLogger.log("点击的view: $v")
        KLogger.log("点击时键盘是否展开 sIsKeyboardShowing： $keyboardShowing")
        KLogger.log("点击view的module是否显示: ${panelModule.view?.isShown}")

        // 使隐藏隐藏面板，除了此处专属面板
        hideOtherPanels(panelBinder)
        // 如果键盘出现，最后点击的是此面板，应该显示该面板并隐藏键盘
        if (keyboardShowing) {
            // Keyboard up and the module has a view: ADJUST_NOTHING keeps the window size while
            // the keyboard is dismissed. The panel becomes visible 100 ms after the hide request.
            if (panelModule.view != null) {
                updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) // 键盘收起时不调整窗口布局
                markKeyboardHidden()
                v?.isSelected = true  // 设置当前面板为选中状态
                v?.postDelayed({ showModuleView(panelModule) }, 100)
            } else {
                // A module without a view only dismisses the keyboard, and only when something
                // holds focus.
                val activity: Activity? = panelExtension.context as? Activity
                activity?.currentFocus?.let {
                    // 软键盘 进行隐藏
                    keyboardShowing = false // 更新键盘显示状态
                    activity.hideKeyboard(it)
                }
            }
        } else {
            // With the keyboard down this toggles the panel: shown becomes hidden, anything else
            // becomes shown. isShown is also false when an ancestor is hidden.
            if (panelModule.view != null && panelModule.view?.isShown != false) {
                updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                v?.isSelected = false
                panelModule.view?.visibility = View.GONE // 隐藏当前面板
            } else {
                updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                v?.isSelected = true // 设置当前面板为选中状态
                panelModule.view?.run {
                    panelExtension.inputEdit
                    this.visibility = View.VISIBLE
                }
            }
        }
        val view = panelModule.view
        // Reached from every branch, so the height is reset and onPanelOpened is called even when
        // the panel was just hidden or has no view.
        view?.let { setViewHeight(it, minKeyboardHeight) } // 根据最小键盘高度设置视图高度
        panelModule.onPanelOpened(panelExtension) // 调用面板打开回调
    }


    /**
     * 根据面板枚举获取对应的 PanelBinder 实例。
     *
     * @param targetPanel 目标面板枚举
     * @return 匹配的 PanelBinder 实例，如果未找到则返回 null
     */
    fun findPanelItem(targetPanel: Panel): PanelBinder? = panelItems.firstOrNull { it.panel == targetPanel }

    /**
     * 将键盘标记为隐藏状态，并执行键盘隐藏操作
     */
    fun markKeyboardHidden() {
        keyboardShowing = false // 将键盘标记为隐藏状态
        hideSoftKeyboard() // 执行键盘隐藏操作
    }

    /**
     * Recomputed on every read. isShown is true only while the view and all its ancestors are
     * visible and attached.
     */
    val hasPanelShowing: Boolean
        // 判断是否有面板显示
        get() = panelItems.any { it.panelModule?.view?.isShown == true }


    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard(){
        KLogger.log("隐藏软键盘")
        // Focus moves from the input to ResourceIds.remainFocusableView, so the layout must
        // contain that view. Otherwise requestFocus is called on a missing view.
        panelExtension.inputEdit.clearFocus()
        val remainFocusableView = panelExtension.findViewById<View>(ResourceIds.remainFocusableView)
        remainFocusableView.requestFocus()

        panelExtension.context.hideKeyboard(remainFocusableView)

    }


    /**
     * 绑定面板项到指定的视图，并设置点击事件监听器。
     *
     * @param panelItem 面板项的视图
     * @param panel 面板枚举
     * @param panelContainer 面板容器
     */
    fun bindPanel(panelItem: View, panel: Panel, panelContainer: FrameLayout) {
        val panelBinder = PanelBinder(panel, panelItem)  // 创建面板绑定对象
        // The tag must be set before clicks arrive, because onClick reads the binder from it.
        panelItem.tag = panelBinder  // 将绑定对象设置为视图的标签
        addPanel(panelBinder, panelContainer)  // 将面板项添加到面板容器中
        panelItem.setOnClickListener(this)  // 设置点击事件监听器
    }

    /**
     * 显示模块视图。
     *
     * @param module 要显示的模块
     */
    private fun showModuleView(module: PanelModule) {
        // Posted from onClick, so it runs 100 ms after the keyboard hide request.
        module.view?.visibility = View.VISIBLE // 设置模块视图为可见状态
    }

    /**
     * 自定义面板点击空白关闭类。
     *
     * @param context 上下文对象
     * @param attrRes 可选的属性集合
     * @param defStyleAttr 默认样式属性
     */
    inner class CloseKeyboardOnOutSideContainer @JvmOverloads constructor(
        context: Context,
        attrRes: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrRes, defStyleAttr) {
        /**
         * 请求输入框焦点
         */
        private fun requestInputFocus(panelModuleManager: PanelModuleManager) {
            // Posted 300 ms after the immediate focus request in dispatchTouchEvent, so focus is
            // requested a second time.
            panelModuleManager.panelExtension.inputEdit.requestFocus()
        }

        /**
         * 判断触摸点是否在输入框区域内。
         *
         * @param touchX 触摸点的 X 坐标
         * @param touchY 触摸点的 Y 坐标
         * @return 如果触摸点在输入框区域内则返回 true，否则返回 false
         */
        fun isInInputEditArea(touchX: Int, touchY: Int): Boolean {
            val inputEdit = panelExtension.inputEdit
            val location = IntArray(2)
            inputEdit.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            // Inclusive screen-coordinate bounds using measured size. With left 40, top 1800,
            // width 900 and height 120, x 40–940 and y 1800–1920 count as inside.
            return touchX >= left && touchX <= left + inputEdit.measuredWidth && touchY <= top + inputEdit.measuredHeight && touchY >= top
        }

        /**
         * 判断触摸点是否在输入框上方区域。
         *
         * @param touchX 触摸点的 X 坐标
         * @param touchY 触摸点的 Y 坐标
         * @return 如果触摸点在输入框上方区域则返回 true，否则返回 false
         */
        fun isAboveInputEdit(touchX: Int, touchY: Int): Boolean {
            val inputEdit = panelExtension.inputEdit
            val location = IntArray(2)
            inputEdit.getLocationOnScreen(location)
            // Ignores X: any point above the input's top edge counts.
            return touchY < location[1]
        }

        /**
         * 分发触摸事件到子视图，并根据触摸位置执行相应的操作，如关闭键盘或显示/隐藏面板。
         *
         * @param event 触摸事件
         * @return 如果事件被消费则返回 true，否则返回 false
         */
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Only ACTION_DOWN is examined, and only while the keyboard or a panel is up. Both
            // states are read before anything changes them.
            val keyboardShown = keyboardShowing
            val panelShowing = hasPanelShowing
            val shouldHandleTouch = keyboardShown || panelShowing
            if (shouldHandleTouch && event.action == MotionEvent.ACTION_DOWN) {
                // Event coordinates are relative to the overlay, and adding the status bar height
                // converts Y to screen space. For example, 500 + 80 = 580.
                val touchY = event.y.toInt() + StatusBarUtils.getStatusBarHeight(context)
                val touchX = event.x.toInt()
                // Both checks rely on the input's top edge: above needs Y below it, inside needs Y
                // at or past it, so at most one branch runs. Touches below the input run neither.
                if (isAboveInputEdit(touchX, touchY)) {
                    KLogger.log("点击了键盘以外的区域")
                    markKeyboardHidden()
                    // Uses the panel state captured before markKeyboardHidden, and hideAllPanels
                    // also restores ADJUST_RESIZE.
                    if (panelShowing) {
                        hideAllPanels()
                    }
                }
                if (isInInputEditArea(touchX, touchY)) {
                    KLogger.log("点击了焦点View")
                    updateSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    setKeyboardShowing(true)
                    hideOtherPanels(null)
                    panelExtension.inputEdit.requestFocus()
                    postDelayed({ requestInputFocus(this@PanelModuleManager) }, 300L)
                }
            }
            // Always passes the event on, so the overlay never blocks the views beneath it.
            return super.dispatchTouchEvent(event)
        }
    }

}
