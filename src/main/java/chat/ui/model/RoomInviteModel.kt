package chat.ui.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * The default is a snapshot state list exposed as List. copy() shares it and both states.
 */
data   class RoomInviteModel(
        val title:MutableState<String>  = mutableStateOf(""),
        val showBackNavigation:MutableState<Boolean> =  mutableStateOf(false),
        val groupUserList:List<Any> = mutableStateListOf()
)
