/*
 * Binds an EditText to the AI chat state. Every text change is pushed into inputTextFlow, and a
 * coroutine on the window scope combines the selected model with the input state to set the hint
 * and to enable or disable the field. While the second element of the input state is "pending",
 * the field is disabled and shows a wait hint. Otherwise it is enabled, and the hint names the
 * selected sub-item of a CampusKnowData model or falls back to a generic prompt.
 */
package com.ixlevel.whochat.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.ixlevel.whochat.data.network.response.CampusKnowData
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

fun EditText.bindAIChatStyle(

    inputTextFlow: MutableStateFlow<String?>,
    selectAiModel: MutableStateFlow<AiChatV2ViewModel.AiUiModel?>,
    inputState: Flow<Pair<Any?, String?>>,

    onSendText: (EditText, String) -> Unit = { _, _ -> },
) {
    apply {
        // Up to three lines are shown, and because horizontal scrolling is off, long input wraps
        // instead of scrolling sideways.
        setMaxLines(3)
        setHorizontallyScrolling(false)
        // 监听输入内容
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // A null editable is published as null, not as an empty string.
                inputTextFlow.value = p0?.toString()
            }
        })

        // 设置界面样式状态
        windowScope.launch(Dispatchers.Main) {
            // combine emits again whenever either flow changes, reusing the latest value of the
            // other, and emits nothing until both flows have produced a value.
            combine(
                selectAiModel,
                inputState,
            ) { it, other ->
                if (other.second == "pending") {
                    "对话中，请稍后输入…" to false
                } else {
                    // Only a CampusKnowData model yields a suffix. The first sub-item whose
                    // selectState is true supplies its _name, which is mapped through
                    // LANGUAGE_PAIRS when an entry exists and is used as is otherwise.
                    val suffix: String? =
                        ((it?.model as? CampusKnowData)?.subList?.firstOrNull { it.selectState.value }?._name)?.let {
                            AiChatV2ViewModel.LANGUAGE_PAIRS[it] ?: it
                        }

                    ((suffix?.let {
                        "与${it}相关的问题"
                    } ?: "有问题尽管问") to true)
                }
            }.collect {
                // The hint is reassigned only when it differs from the current one.
                if (this@bindAIChatStyle.hint != it.first) {
                    this@bindAIChatStyle.hint = it.first
                }

                this@bindAIChatStyle.isEnabled = it.second
            }
        }
    }
}
