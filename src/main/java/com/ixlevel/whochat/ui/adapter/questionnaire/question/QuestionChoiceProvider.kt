/*
 * Renders one choice-question row in a multi-type question list: its number, a styled title, an
 * optional question image, an edit area and the options for the nested list. onCreateViewHolder
 * makes each row a ChoiceOptionsViewHolder that shares this provider's adapterParams. convert
 * picks the option list by mode and hands it to bindOptions. Taps on the question image are
 * registered in init and handled in onChildClick, which opens a preview.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire.question

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter.QuestionAdapterParams
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter.QuestionAdapterParams.QuestionMode
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.extensions.dpToPx
import app.extensions.setGone
import app.extensions.setVisible
class QuestionChoiceProvider(
    private val adapterParams: QuestionAdapterParams,
    override val itemViewType: Int,
    @LayoutRes
    override val layoutId: Int = R.layout.item_question_choice
) :
    BaseItemProvider<Any>() {

    /**
     * Registering the image as a child click target is what routes its taps to onChildClick.
     */
    init {
        addChildClickViewIds(R.id.iv_question_image)
    }

    /**
     * Returning this holder type is what lets convert reach bindOptions, and the shared
     * adapterParams decides how option taps behave.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceOptionsViewHolder {
        return ChoiceOptionsViewHolder(adapterParams, parent.getItemView(layoutId))
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items of any other type are ignored, so the row keeps whatever it showed before.
        if (item !is QuestionnaireQuestionParam) return

        // The number comes from the adapter position, so the row at index 0 shows 1, following
        // list order.
        helper.setText(R.id.tv_question_index, "${helper.adapterPosition + 1}")

        helper.getViewOrNull<TextView>(R.id.tv_question_title)?.apply {
            val colorId = if (adapterParams.isHighlighted) R.color.question_title_highlight else R.color.question_title_normal
            setTextColor(this@QuestionChoiceProvider.context.getColor(colorId))
            // The title is built from a tag-styled label for type 1 or type 2, then a red asterisk
            // when isRequired is 1, then the content. A required type 1 question therefore reads
            // label, asterisk, text; other types get no label.
            buildSpannableString {
                if (item.type == 1) {
                    addText("单选题") {
                        tagStyle(this@QuestionChoiceProvider.context)
                    }
                } else if (item.type == 2) {
                    addText("多选题") {
                        tagStyle(this@QuestionChoiceProvider.context)
                    }
                }

                if (item.isRequired == 1) {
                    addText("*") {
                        textColor("#FF424D")
                    }
                }

                item.content?.run {
                    addText(this)
                }
            }
        }

        helper.getViewOrNull<ImageView>(R.id.iv_question_image)?.apply {
            val fileName = item.fileName
            // A null or empty file name hides the image. Otherwise it is loaded from bucketName
            // and fileName with 4dp rounded corners.
            if (fileName.isNullOrEmpty()) {
                setGone()
            } else {
                setVisible()
                this.loadAliyunOss(item.bucketName, item.fileName) {
                    transformations(RoundedCornersTransformation(this@QuestionChoiceProvider.context.dpToPx(4f)))
                }
            }
        }

        // Passing true to setGone hides the edit layout, so it is visible only in EDIT mode.
        helper.setGone(R.id.layout_question_edit, adapterParams.mode != QuestionMode.EDIT)

        // EDIT uses optionList plus OPTION_OTHER when otherOptionAdded is 1. PREVIEW and ANSWER
        // use options as they are. Any other mode, or a null source, yields an empty list.
        ArrayList<QuestionOptionParam>().also {
            when (adapterParams.mode) {
                QuestionMode.EDIT -> {
                    item.optionList?.run {
                        it.addAll(this)
                    }
                    if (item.otherOptionAdded == 1) {
                        it.add(QuestionOptionParam.OPTION_OTHER)
                    }
                }
                QuestionMode.PREVIEW -> {
                    item.options?.run {
                        it.addAll(this)
                    }
                }
                QuestionMode.ANSWER -> {
                    item.options?.run {
                        it.addAll(this)
                    }
                }
                QuestionMode.TEA_PREVIEW_STU -> {
                    item.options?.run {
                        // TEA_PREVIEW_STU keeps only options with isChosen 1, so options flagged
                        // 1, 0, 1 show two entries.
                        it.addAll(filter { option ->
                            option.isChosen == 1
                        })
                    }
                }
                else -> {}
            }
        }.also {
            // Only ChoiceOptionsViewHolder has a nested option list; any other holder skips the
            // options.
            if (helper is ChoiceOptionsViewHolder) {
                helper.bindOptions(it, item)
            }
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: Any, position: Int) {
        if (view.id == R.id.iv_question_image) {
            // Errors, including the !! on a null bucketName or fileName, are caught, so a tap on
            // an incomplete image reference does nothing.
            runCatching {
                (data as? QuestionnaireQuestionParam)?.run {
                    runCatching {
                        ImagePreview.createBuilder(this@QuestionChoiceProvider.context)
                            .setOssObject(bucketName!!, fileName!!)
                            .setShowSecondary(false)
                            .show()
                    }
                }
            }
        }
    }
}
