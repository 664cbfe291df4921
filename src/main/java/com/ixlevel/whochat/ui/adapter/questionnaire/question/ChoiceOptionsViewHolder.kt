/*
 * Shows a question's choice options in a nested list and records taps on them as chosen or
 * unchosen flags on the option objects. The nested adapter is created lazily, and its click
 * handlers depend on the mode in adapterParams. The init block attaches it to rv_options, and
 * bindOptions refills it each time the row is bound. Toggling writes isChosen directly into each
 * QuestionOptionParam, so the bound option objects carry the answer state. Tapping an option's
 * image opens a preview of its stored object.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire.question

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.ui.adapter.questionnaire.QuestionChoiceOptionsAdapter
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter.QuestionAdapterParams
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter.QuestionAdapterParams.QuestionMode
import com.ixlevel.whochat.ui.dialog.ImagePreview
import util.activity
import app.extensions.dpToPxInt
import kotlinx.coroutines.runBlocking

class ChoiceOptionsViewHolder(
    val adapterParams: QuestionAdapterParams,
    view: View
) : BaseViewHolder(view) {

    /**
     * Taps on an option toggle it only in ANSWER mode; in every other mode only the image child
     * click is wired, so options are read-only.
     */
    val optionsAdapter by lazy {
        QuestionChoiceOptionsAdapter().apply {
            addChildClickViewIds(R.id.iv_option_image)
            if (this@ChoiceOptionsViewHolder.adapterParams.mode == QuestionMode.ANSWER) {
                setOnItemClickListener { adapter, view, position ->
                    runBlocking {
                        context.activity.currentFocus?.clearFocus()
                        view.clearFocus()
                    }

                    val item = adapter.data.getOrNull(position) as? QuestionOptionParam
                    if (item != null) {
                        // Any value other than 1 counts as unchosen, so a tap sets it to 1, and a
                        // second tap on a chosen option resets it to 0.
                        if (item.isChosen != 1) {
                            item.isChosen = 1
                        } else {
                            item.isChosen = 0
                        }
                        // Refreshes only this position, tagged with a payload, rather than the
                        // whole list.
                        adapter.notifyItemChanged(position, "notify_select")
                        // Single choice: deselect every other chosen option
                        if (singleChoice) {
                            // Compares with !=, so any option equal to the tapped one is left
                            // alone; for example, with A chosen, tapping B sets B to 1 and resets
                            // A to 0. Tapping the chosen option again clears it and leaves none
                            // chosen.
                            adapter.data.forEachIndexed { i, cur ->
                                val option = cur as? QuestionOptionParam
                                if (option != item && option?.isChosen == 1) {
                                    option.isChosen = 0
                                    adapter.notifyItemChanged(i, "notify_select")
                                }
                            }
                        }
                    }
                }
            }

            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.iv_option_image) {
                    val item = adapter.data.getOrNull(position) as? QuestionOptionParam
                    item?.run {
                        // Failures, including a null bucketName or fileName reaching !!, are
                        // caught, so the tap just does nothing.
                        runCatching {
                            ImagePreview.createBuilder(this@apply.context)
                                .setOssObject(bucketName!!, fileName!!)
                                .setShowSecondary(false)
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts 12dp to pixels once; used as the gap above every option except the first.
     */
    private val dp_12 by lazy {
        itemView.context.dpToPxInt(12)
    }

    init {
        // Wires the nested list only if the layout contains rv_options; reading optionsAdapter
        // here builds the lazy adapter at construction.
        getViewOrNull<RecyclerView>(R.id.rv_options)?.run {
            adapter = optionsAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Layout position 0 gets no top offset and later ones get dp_12, so three
                    // options have gaps of 0, 12dp and 12dp above them.
                    outRect.set(
                        0,
                        if (parent.getChildLayoutPosition(view) == 0) 0 else dp_12, 0, 0
                    )
                }
            })
        }
    }

    fun bindOptions(
        list: List<QuestionOptionParam>?,
        item: QuestionnaireQuestionParam
    ) {
        optionsAdapter.apply {
            // Type 1 means single choice; any other type lets several options stay chosen at once.
            singleChoice = item.type == 1
            adapterParams = this@ChoiceOptionsViewHolder.adapterParams
            // Replaces the nested data on every bind because the holder may have last shown a
            // different question.
            setList(list)
        }
    }
}
