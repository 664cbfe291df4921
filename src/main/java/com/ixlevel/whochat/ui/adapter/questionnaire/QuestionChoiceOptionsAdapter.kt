/*
 * Shows the options of one questionnaire choice question, each with a check icon, text and
 * optional image. A holder that owns this adapter sets singleChoice and optionally adapterParams,
 * and these decide the check icon style and text colour. A "notify_select" payload refreshes only
 * the check state, while a full bind redraws every part of the row.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView
import android.widget.TextView
import app.extensions.dpToPx
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter
import com.ixlevel.whochat.utils.coil.CoilEngin
import coil.transform.RoundedCornersTransformation

class QuestionChoiceOptionsAdapter : BaseQuickAdapter<QuestionOptionParam, BaseViewHolder>(LayoutIds.itemQuestionChoiceOption) {
    /**
     * Optional; while null, the option text keeps the layout's default colour.
     */
    var adapterParams: QuestionAdapter.QuestionAdapterParams? = null
    /**
     * Picks between the single-choice and multi-choice check icon selectors at bind time.
     */
    var singleChoice = true

    override fun convert(helper: BaseViewHolder, item: QuestionOptionParam) {
        convertItem(helper, item)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: QuestionOptionParam,
        payloads: List<Any>
    ) {
        // A selection change only flips the check state, so the option image is not reloaded.
        if (payloads.contains("notify_select")) {
            updateCheckIcon(helper, item)
        } else {
            super.convert(helper, item, payloads)
        }
    }

    fun convertItem(helper: BaseViewHolder, item: QuestionOptionParam) {
        // 复选框
        helper.getViewOrNull<ImageView>(ResourceIds.ivOptionCheck)?.also {
            // The selector is set before the selected state, so the icon drawn matches both the
            // choice mode and the chosen flag.
            it.setImageResource(if (singleChoice) DrawableIds.selectorSingleChoice else DrawableIds.selectorMultiChoice)
            updateCheckState(it, item)
        }
        // 选项内容 title
        helper.getViewOrNull<TextView>(ResourceIds.tvOptionContent)?.apply {
            text = item.content.orEmpty()
            adapterParams?.let {
                // Highlighted questions use the dark-mode text colour and all others the
                // light-mode one.
                val colorId = if (it.isHighlighted) ColorRes.textDarkMode else ColorRes.textLightMode
                setTextColor(this@QuestionChoiceOptionsAdapter.context.getColor(colorId))
            }
        }
        // 选项内容 image
        helper.getViewOrNull<ImageView>(ResourceIds.ivOptionImage)?.also {
            // Only fileName is checked here; a null bucketName still goes on to the image load.
            if (item.fileName.isNullOrEmpty()) {
                it.setGone()
            } else {
                it.setVisible()
                it.loadAliyunOss(item.bucketName, item.fileName) {
                    // Corners are rounded by 2 dp, converted to pixels for the current display.
                    transformations(RoundedCornersTransformation(this@QuestionChoiceOptionsAdapter.context.dpToPx(2f)))
                }
            }
        }


    }

    private fun updateCheckIcon(helper: BaseViewHolder, item: QuestionOptionParam) {
        helper.getViewOrNull<ImageView>(ResourceIds.ivOptionCheck)?.also {
            updateCheckState(it, item)
        }
    }

    private fun updateCheckState(imageView: ImageView, item: QuestionOptionParam) {
        // Only the value 1 counts as chosen; 0, null or any other value leaves the icon
        // unselected.
        val isChecked = item.isChosen == 1
        imageView.isSelected = isChecked
    }
}
