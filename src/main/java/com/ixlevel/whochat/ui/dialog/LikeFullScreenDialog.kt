/*
 * Shows a full-screen list of the people who liked something, with a close button. Callers must
 * call setData before the popup content is initialized. initPopupContent binds the layout once,
 * wires the close view, and calls bindNames. bindNames renders the title with the count and builds
 * a span line made of a like icon, a gap and the names separated by full-width commas. Past 80
 * names, the line is truncated with "..." and a bold suffix giving the full count.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.LikeFullScreenBinding

class LikeFullScreenDialog(context: Context) : FullScreenPopupView(context) {
    private lateinit var binding: LikeFullScreenBinding

    /**
     * Null until setData is called. bindNames dereferences it with !!, so showing the popup
     * without data throws.
     */
    private var nameList: List<String>? = null
    private var number: String = ""
    private val maxDisplayCount = 80

    override fun getImplLayoutId(): Int {
        return R.layout.like_full_screen

    }

    override fun initPopupContent() {
        super.initPopupContent()


        // The guard avoids rebinding if initPopupContent runs more than once.
        if (!::binding.isInitialized) {
            binding = LikeFullScreenBinding.bind(
                findViewById<View>(
                    R.id.root_layout
                )
            )
        }
        binding.closeView.setOnClickListener {
            dismiss()
        }
        bindNames()
    }


    /**
     * Returns this for chaining, e.g. LikeFullScreenDialog(ctx).setData(names, "12").
     */
    fun setData(nameList: List<String>, number: String) : LikeFullScreenDialog {
        this.nameList = nameList
        this.number = number
        return this
    }

    private fun bindNames() {
        val contentView = binding.contentView
        val titleView = binding.textView
        // The number string is inserted into the like_count_title format unchanged.
        titleView.text = String.format(context.getString(R.string.like_count_title), number)
        var textString = ""
        var showEllipsis = false
        var listString = nameList!!
        // Example: 85 names keeps the first 80, adds "..." after the 80th, and the suffix still
        // reports 85.
        if (listString.size > maxDisplayCount) {
            showEllipsis = true
            listString = listString.take(maxDisplayCount)
        }
        // Example: ["A","B","C"] becomes "A，B，C", with no separator after the last name.
        listString.forEachIndexed { index, s ->
            textString += s
            if (index == listString.size - 1) {
                if (showEllipsis) {
                    textString += "..."
                }
            } else {
                textString += "，"
            }
        }
        if (showEllipsis) {
            SpanUtils.with(contentView)
                .appendImage(
                    R.drawable.ic_like,
                    SpanUtils.ALIGN_CENTER
                )
                .appendSpace(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .append(textString)
                .setLineHeight(
                    contentView.getLineHeight(),
                    SpanUtils.ALIGN_CENTER
                )
                .append("等${nameList!!.size}人点赞")
                .setBold()
                .setLineHeight(
                    contentView.getLineHeight(),
                    SpanUtils.ALIGN_CENTER
                )
                .create()
        } else {
            // In the untruncated case, the span is the same icon, gap and names, with no count
            // suffix.
            SpanUtils.with(contentView)
                .appendImage(
                    R.drawable.ic_like,
                    SpanUtils.ALIGN_CENTER
                )
                .appendSpace(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .append(textString)
                .setLineHeight(
                    contentView.getLineHeight(),
                    SpanUtils.ALIGN_CENTER
                )
                .create()
        }
    }
}
