/*
 * Binds a choice question row: a one-based index, a rich-text title with a type tag and required
 * marker, an optional image loaded from a bucket and file name, and the chosen options.
 * onCreateViewHolder builds a ChoiceOptionsViewHolder so that convert can pass it the filtered
 * options. The init block registers the image as a child click view, and onChildClick then opens a
 * preview of the same bucket and file.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire.stusnap

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.imlib.util.setRichText
import com.ixlevel.whochat.ui.adapter.questionnaire.ChoiceOptionsViewHolder
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.utils.coil.CoilEngin
import com.chad.library.adapter.base.util.getItemView

class StuSnapQuestionChoiceProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.itemStuSnapQuestionChoice
) :
    BaseItemProvider<Any>() {

    init {
        // Without this registration, taps on the image never reach onChildClick.
        addChildClickViewIds(ResourceIds.ivQuestionImage)
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        val param = item as? QuestionnaireQuestionParam ?: return
        helper.setText(ResourceIds.tvQuestionIndex, (helper.adapterPosition + 1).toString())
        (helper.getViewOrNull<TextView>(ResourceIds.tvQuestionTitle))?.setRichText {

            // Only types 1 and 2 get a tag; any other type shows just the marker and content.
            if (param.type == 1) {
                addText("单选题") { tagStyle(context) }
            }

            if (param.type == 2) {
                addText("多选题") { tagStyle(context) }
            }

            if (param.isRequired == 1) {
                addText("*") { textColor("#FF424D") }
            }
            param.content?.also {
                addText(it)
            }
        }
        (helper.getViewOrNull<ImageView>(ResourceIds.ivQuestionImage))?.let {
            // Only fileName decides visibility; bucketName is passed on unchecked.
            if (!param.fileName.isNullOrEmpty()) {
                it.setVisible()
                it.loadAliyunOss(param.bucketName, param.fileName)
            } else {
                it.setGone()
            }
        }
        helper.setGone(ResourceIds.snapshotHiddenView, true)

        // Only options with isChosen == 1 are kept, so isChosen values 0, 1, 1 pass two options;
        // null options give null here.
        val selectOptions = param.options?.filter {
            it.isChosen == 1
        }
        (helper as? ChoiceOptionsViewHolder)?.bindOptions(selectOptions, param)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceOptionsViewHolder {
        // Returning this subtype is what makes the cast in convert succeed; with a plain
        // BaseViewHolder, bindOptions would be skipped silently.
        return ChoiceOptionsViewHolder(parent.getItemView(layoutId))
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: Any,
        position: Int
    ) {
        super.onChildClick(helper, view, data, position)
        val questionParam = data as? QuestionnaireQuestionParam ?: return
        when (view.id) {
            ResourceIds.ivQuestionImage -> {
                // runCatching absorbs any failure here, including the !! on a null bucketName or
                // fileName, so such a tap shows nothing instead of crashing.
                runCatching {
                    ImagePreview.createBuilder(context)
                        .setOssObject(questionParam.bucketName!!, questionParam.fileName!!)
                        .setShowSecondary(false).show()
                }
            }

        }
    }
}
