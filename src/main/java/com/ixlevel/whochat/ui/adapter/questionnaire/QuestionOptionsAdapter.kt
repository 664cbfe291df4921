/*
 * Binds editable questionnaire options, one row per QuestionOptionParam, with a text field whose
 * edits are written straight back into that param and an image loaded from the OSS bucket and file
 * names. convert detaches the row's previous TextWatcher, which is kept in the EditText tag, fills
 * in the text, and then attaches a fresh ContentWatcher, so typing only updates the item currently
 * bound. A "show_error" payload takes a lighter path that only swaps in the error background and
 * focuses the field. The watcher puts the normal background back once text is entered.
 */
package com.ixlevel.whochat.ui.adapter.questionnaire

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import com.chad.library.adapter.base.BaseQuickAdapter
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.QuestionOptionParam
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class QuestionOptionsAdapter() : BaseQuickAdapter<QuestionOptionParam, BaseViewHolder>(LayoutIds.item_question_option) {

    companion object {}

    override fun convert(holder: BaseViewHolder, item: QuestionOptionParam) {
        val contentEditText = holder.getViewOrNull<AppCompatEditText>(ResourceIds.et_option_content)
        contentEditText?.let { editText ->
            if (editText.tag != null && editText.tag is TextWatcher) {
                editText.removeTextChangedListener(editText.tag as TextWatcher)
            }
        }

        contentEditText?.setText(item.content ?: "")

        val contentWatcher = ContentWatcher(item, holder, this)
        // Reset to the normal background because a recycled row may still carry the error
        // background set by showError.
        holder.itemView.background = ContextCompat.getDrawable(context, DrawableIds.bg_question_option)
        contentEditText?.let { editText ->
            editText.addTextChangedListener(contentWatcher)
        }
        // Kept in the tag so the next bind of this view can find and remove it.
        contentEditText?.tag = contentWatcher

        val imageView = holder.getViewOrNull<AppCompatImageView>(ResourceIds.iv_option_image)
        imageView?.let { imageView ->
            imageView.loadAliyunOss(item.bucketName, item.fileName) {
                placeholder(DrawableIds.ic_option_image_default)
            }
        }
    }

    /**
     * 当 item 中插入 空内容时 调用， 高亮显示
     */
    override fun convert(holder: BaseViewHolder, item: QuestionOptionParam, payloads: List<Any>) {
        // This partial bind leaves the text and the watcher as they are and only highlights the
        // row.
        if (payloads.contains("show_error")) {
            showError(holder, item)
        } else {
            super.convert(holder, item, payloads)
        }
    }

    fun showError(holder: BaseViewHolder, param: QuestionOptionParam) {
        holder.itemView.background = ContextCompat.getDrawable(context, DrawableIds.bg_question_option_error)
        holder.getViewOrNull<AppCompatEditText>(ResourceIds.et_option_content)?.let { editText ->
            editText.requestFocus()
        }
    }

    private class ContentWatcher(
        private val param: QuestionOptionParam,
        private val holder: BaseViewHolder,
        private val adapter: QuestionOptionsAdapter
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
        override fun afterTextChanged(s: Editable?) {
            // A null Editable stores null, not an empty string.
            param.content = s?.toString()
            // Clearing the text does not bring back the error background; only non-empty text
            // changes it.
            if (!s?.toString().isNullOrEmpty()) {
                if (holder.itemView.background != ContextCompat.getDrawable(adapter.context, DrawableIds.bg_question_option)) {
                    holder.itemView.background = ContextCompat.getDrawable(adapter.context, DrawableIds.bg_question_option)
                }
            }
        }
    }
}
