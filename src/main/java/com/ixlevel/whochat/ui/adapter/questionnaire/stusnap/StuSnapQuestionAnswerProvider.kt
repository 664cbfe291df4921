/*
 * Binds one open-answer question row: a one-based index, a rich-text title, an optional
 * description and an answer field that is read-only unless the provider is built editable. Items
 * that are not a QuestionnaireQuestionParam leave the row unbound. The watcher attached once per
 * view holder in onViewHolderCreated relies on convert setting the EditText tag to the bound param
 * first, so typed text reaches the question the row currently shows.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire.stusnap

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.imlib.util.setRichText

class StuSnapQuestionAnswerProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.itemStuSnapQuestionAnswer,
    private val editable: Boolean = false,
) :
    BaseItemProvider<Any>() {

    /**
     * An editable answer writes what is typed into the question that the row shows now (its tag),
     * so a recycled row never writes into the question it showed before.
     */
    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Read-only rows get no watcher, so answerContent is written only by editable rows.
        if (!editable) return
        viewHolder.getViewOrNull<EditText>(ResourceIds.etAnswer)?.let { editText ->
            editText.doAfterTextChanged {
                (editText.tag as? QuestionnaireQuestionParam)?.answerContent = it?.toString()
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        val param = item as? QuestionnaireQuestionParam ?: return
        // The index comes from the adapter position, not from the question, so position 0 shows
        // "1".
        helper.setText(ResourceIds.tvQuestionIndex, (helper.adapterPosition + 1).toString())
        (helper.getViewOrNull<TextView>(ResourceIds.tvQuestionTitle))?.setRichText {
            // The title is built in order: a type tag for type 3, then a red asterisk when
            // required, then the content.
            if (param.type == 3) {
                addText("问答题") { tagStyle(context) }
            }
            if (param.isRequired == 1) {
                addText("*") { textColor("#FF424D") }
            }
            param.content?.also {
                addText(it)
            }
        }
        (helper.getViewOrNull<TextView>(ResourceIds.tvQuestionDescription))?.let {
            it.text = param.description
            it.visibility =
                if (param.description?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }

        (helper.getViewOrNull<EditText>(ResourceIds.etAnswer))?.let { editText ->
            editText.isEnabled = editable
            // The tag must change before setText below, because the watcher reads the tag; in the
            // other order the new text would be copied into the previously bound question.
            editText.tag = param
            param.answerContent?.let {
                editText.setText(it)
            } ?: run {
                // Clearing on a null answer keeps a recycled row from showing another question's
                // text.
                editText.text.clear()
            }
        }
        helper.setGone(ResourceIds.snapshotHiddenView, true)
    }


}
