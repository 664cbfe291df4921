/*
 * Wraps any item with a string id and Compose states for a selectable list.
 */
package chat.ui.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * All three selection flags start false.
 */
data class SelectUiModel(
        val id:String,
        val data:Any,
        val showSelectBox:MutableState<Boolean> = mutableStateOf(false),
        val enableSelect:MutableState<Boolean> = mutableStateOf(false),
        val isSelect:MutableState<Boolean> = mutableStateOf(false)
)
