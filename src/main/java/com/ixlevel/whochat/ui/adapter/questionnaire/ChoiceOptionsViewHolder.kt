/*
 * Holds a nested list of choice options for one questionnaire question. Each holder lazily creates
 * its own options adapter and attaches it, with vertical spacing, to the inner RecyclerView during
 * construction. bindOptions then feeds the option list and the question's choice mode into that
 * adapter. Tapping an option image opens a preview of that image.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.ui.dialog.ImagePreview
import app.extensions.dpToPxInt
/**
 * Adapter holder displaying choice options for questions.
 */
class ChoiceOptionsViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Twelve dp converted to pixels on first use, using the item view's context.
     */
    private val itemSpacing by lazy {
        itemView.context.dpToPxInt(12)
    }

    /**
     * One adapter per holder, reused across bindings; only its data and choice mode change.
     */
    private val optionsAdapter by lazy {
        QuestionChoiceOptionsAdapter().apply {
            addChildClickViewIds(ResourceIds.ivOptionImage)
            setOnItemChildClickListener { adapter, childView, position ->
                if (childView.id == ResourceIds.ivOptionImage) {
                    (adapter.data.getOrNull(position) as? QuestionOptionParam)?.let { option ->
                        runCatching {
                            // Any failure is swallowed by runCatching, including the exception
                            // thrown when bucketName or fileName is null, so such taps show
                            // nothing.
                            ImagePreview.createBuilder(context)
                                .setOssObject(option.bucketName!!, option.fileName!!)
                                .setShowSecondary(false)
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * If the layout has no rvOptions, the options adapter is never attached and bindOptions
     * updates an adapter nothing displays.
     */
    init {
        getViewOrNull<RecyclerView>(ResourceIds.rvOptions)?.apply {
            adapter = optionsAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only items after the first get top spacing; for example at 12 dp the first
                    // option sits flush and the second is offset by itemSpacing pixels.
                    outRect.top = if (parent.getChildLayoutPosition(view) == 0) 0 else itemSpacing
                }
            })
        }
    }

    fun bindOptions(list: List<QuestionOptionParam>?, item: QuestionnaireQuestionParam) {
        optionsAdapter.setList(list)
        // Question type 1 means single choice; any other type value switches the adapter to
        // multiple choice.
        optionsAdapter.singleChoice = item.type == 1
    }
}
