package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.ixlevel.whochat.compose.ui.structure.StructureScreen
import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import org.koin.androidx.compose.koinViewModel
import util.activity
import utils.parseIdPath

/**
 * My structure page with the back button shown: its members and sub-structures, ticked as the
 * shared selection goes. A sub-structure opens its structure page, and the address book crumb goes
 * back to the organisation's main page.
 */
internal class RoomInviteMyStructureContent(private val model: RtcRoomInviteViewModel,
                                private val controller: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        //设置ToolBar返回按钮
        model.uiState.value.showBackNavigation.value = true
        //选择状态跟随Activity共享
        val activity = LocalContext.current.activity
        val contractViewModel = viewModel<ContractSelectViewModel>(
            viewModelStoreOwner = activity,
            factory = activity.defaultViewModelProviderFactory,
            extras = activity.defaultViewModelCreationExtras)
        val structureViewModel = koinViewModel<MyStructureViewModel>()

        //构建我的组织架构数据源
        // Only a view model that holds no path yet is filled, so a restored page loads into its
        // fresh view model, and a page recomposed or returned to is not loaded twice.
        remember(structureViewModel) {
            val idPath = it.arguments?.getString("idPath")?.parseIdPath() ?: emptyList()
            if (structureViewModel.getNavStructures().isEmpty()) LoadSelectableMyStructures(contractViewModel, structureViewModel, idPath.toMutableList()).invoke().toString()
        }
        //更新组织架构中成员的选择状态
        LaunchedEffect(structureViewModel) { LaunchMemberStateCollection(contractViewModel, structureViewModel)(this) }

        StructureScreen(
            breadcrumbs = structureViewModel.getNavStructures(),
            items = structureViewModel.getStructureDetails(),
            searchEnabled = StructureSearchEnabled,
            selected = StructureSelectedIds(contractViewModel),
            disabled = StructureDisabledIds(contractViewModel),
            onSelectChange = StructureSelectLimit(contractViewModel),
            onItemClick = StructureSelectEvent(contractViewModel),
            onBreadcrumbClick = { id -> if (id == "-1") controller.popBackStack() },
            onStructureClick = OpenStructureAction(controller),
        )
    }
}
