package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel

/**
 * Contact selection screen with the toolbar back button hidden; the structure entry opens the
 * organisation's main page.
 */
internal class RoomInviteContractSelectContent(private val model: RtcRoomInviteViewModel, private val controller: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        //设置ToolBar没有返回按钮
        model.uiState.value.showBackNavigation.value=false
        //通讯录
        val data = model.uiState.value.groupUserList

        // isAt is true only when model.sid is non-empty.
        val isAt = model.sid.isNotEmpty()

        ContractSelectScreen(
            list = data, isGroup = isAt, onOrganizationClick = OpenStructureMainAction(controller)
        )
    }
}
