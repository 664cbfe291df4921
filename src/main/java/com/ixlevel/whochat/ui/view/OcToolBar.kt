/*
 * A title bar that inflates one binding and exposes setters that fill in and reveal its title,
 * subtitle, navigation text, navigation image and avatar header. The navigation image's click is
 * wired once in init and reads a replaceable listener field. Action items (icons and text) are
 * built in code into a horizontal layout that is created lazily inside leftFrame. Each new item is
 * inserted at the front of that layout. The menu icon is added at most once, however often its
 * listener is set.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.databinding.AvatarItemBinding4
import app.extensions.setVisible
import avatar.AvatarInfo
import app.res2.DrawableIds
import app.extensions.dp2px
class OcToolBar @JvmOverloads constructor(
    context: Context, attrRes: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrRes, defStyleAttr) {

    /**
     * Inflated with attachToRoot false, then attached explicitly in init.
     */
    var binding: AvatarItemBinding4 =
        AvatarItemBinding4.inflate(LayoutInflater.from(context), this, false)
    /**
     * Read at tap time by the handler set in initNavigationClick, so setting it before or after
     * that call works and a later call replaces the earlier listener.
     */
    private var navigationClickListener: (() -> Unit)? = null

    /**
     * Stays null until addIcon or addTextItem calls ensureFuncLayout, so hideMenu does nothing
     * before the first item exists.
     */
    var funcLayout: LinearLayout? = null
        private set

    init {
        addView(binding.root)
        initNavigationClick()
    }

    fun setTitle(title: String) {
        binding.tvBarTitle.text = title
        binding.tvBarTitle.visibility = VISIBLE
    }

    fun setSubTitle(subTitle: String) {
        binding.firstText.text = subTitle
        binding.firstText.visibility = VISIBLE
    }

    fun setNavigationTitle(title: String, style: ((View) -> Unit)? = null) {
        binding.tvNavigationTitle.text = title
        // The style callback runs before the view is made visible and may change any property of
        // the title view.
        style?.invoke(binding.tvNavigationTitle)
        binding.tvNavigationTitle.visibility = VISIBLE
    }

    fun setNavigationImageResource(
        @DrawableRes resId: Int
    ) {
        binding.badgeImage.visibility = VISIBLE
        binding.badgeImage.setImageResource(resId)
    }

    fun setNavigationOnClickListener(listener: () -> Unit) {
        navigationClickListener = listener
    }

    fun setNavigationVisibility(visibility: Int) {
        binding.badgeImage.visibility = visibility
    }

    fun setTitleStyle(block: (View) -> Unit) {
        block(binding.tvBarTitle)
    }

    fun setHeader(
        id: String?, name: String?, head: String?, level: String?, onClick: (() -> Unit)?
    ) {
        // The header is always shown; all four avatar fields may be null, and a null onClick makes
        // taps do nothing.
        binding.header.setVisible()
        binding.header.loadAvatar(AvatarInfo(id, name, head, level))
        binding.header.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun setBarBackgroundColor(color: Int) {
        binding.root.setBackgroundColor(color)
    }

    fun initNavigationClick() {
        binding.badgeImage.setOnClickListener {
            navigationClickListener?.invoke()
        }
    }

    /** The plain style that screens give their bar: white, without the divider. */
    fun applyStyle() {
        setBarBackgroundColor(Color.WHITE)
        hideDivider()
    }

    fun hideDivider() {
        binding.divider.visibility = GONE
    }

    fun showDivider() {
        binding.divider.visibility = VISIBLE
    }

    var onMenuClick: ((View) -> Unit)? = null

    /**
     * Keeps repeated setOnMenuClickListener calls from stacking icons; later calls only swap
     * onMenuClick, which the existing icon reads at tap time.
     */
    private var menuIconAdded = false

    /** The bar's menu is its default icon; a tap on it goes to [listener]. */
    fun setOnMenuClickListener(listener: (View) -> Unit) {
        onMenuClick = listener
        if (!menuIconAdded) {
            menuIconAdded = true
            // Here `this` is the OcToolBar itself, so the listener receives the bar, not the icon
            // view.
            addDefaultIcon { onMenuClick?.invoke(this) }
        }
    }

    fun hideMenu() {
        funcLayout?.visibility = GONE
    }

    fun addDefaultIcon(onClick: (() -> Unit)?) {
        addIcon(DrawableIds.defaultIcon, null, onClick)
    }

    fun addIcon(
        @DrawableRes resId: Int, style: ((View) -> Unit)? = null, onClick: (() -> Unit)? = null
    ) {
        ensureFuncLayout()

        val iconView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(
            context.dp2px(32), context.dp2px(32)
        )
        // Items after the first one get a right margin
        val marginEnd = if (funcLayout != null && funcLayout?.childCount != 0) context.dp2px(16) else 0
        // Because each item goes in at index 0, the newest sits leftmost and its 16dp end margin
        // separates it from the previous one; adding A, B, C shows C B A, with margins on C and B
        // only.
        layoutParams.setMargins(0, 0, marginEnd, 0)
        iconView.layoutParams = layoutParams
        iconView.setImageResource(resId)

        // Runs after the defaults, so a style can override size, margins or image.
        style?.invoke(iconView)

        iconView.setOnClickListener {
            onClick?.invoke()
        }
        funcLayout!!.addView(iconView, 0)
    }

    fun addTextItem(
        text: String,
        style: ((View) -> Unit)?,
        onClick: ((View) -> Unit)?
    ) {
        ensureFuncLayout()

        val textView = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val marginEnd = if (funcLayout != null && funcLayout?.childCount != 0) context.dp2px(16) else 0
        layoutParams.setMargins(0, 0, marginEnd, 0)
        textView.layoutParams = layoutParams
        textView.text = text
        // The float setter is in scaled pixels; a style callback can still change it.
        textView.textSize = 18f

        style?.invoke(textView)

        textView.setOnClickListener {
            // Unlike addIcon, this callback receives the tapped text view.
            onClick?.invoke(textView)
        }
        funcLayout!!.addView(textView, 0)
    }

    fun ensureFuncLayout() {
        if (funcLayout == null) {
            // Built only once; every later item reuses this layout.
            funcLayout = LinearLayout(context)
            funcLayout!!.orientation = HORIZONTAL
            funcLayout!!.gravity = Gravity.CENTER_VERTICAL
            binding.leftFrame.addView(funcLayout)
        }
    }
}
