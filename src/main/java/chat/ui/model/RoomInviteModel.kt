package chat.ui.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * copy() shares the snapshot state list and both states.
 */
data   class RoomInviteModel(
        val title:MutableState<String>  = mutableStateOf(""),
        val showBackNavigation:MutableState<Boolean> =  mutableStateOf(false),
        val groupUserList: SnapshotStateList<SelectUiModel> = mutableStateListOf()
)
