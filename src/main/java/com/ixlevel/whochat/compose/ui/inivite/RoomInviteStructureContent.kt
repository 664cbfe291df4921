/*
 * Shows one level of an organisation structure inside the room-invite flow and lets the user tick
 * members on it. The id path from the navigation argument tells the StructureViewModel which level
 * to fetch. Ticks, disabled ids and picks from the search bar all go through the activity-scoped
 * ContractSelectViewModel, so every structure page in the flow shares one selection. Breadcrumb
 * clicks pop the back stack to that level, and structure clicks push a page whose path is the
 * current breadcrumbs plus the clicked id.
 */
package com.ixlevel.whochat.compose.ui.inivite

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import chat.ui.model.SelectUiModel
import com.ixlevel.whochat.compose.nav.StructureDestination
import com.ixlevel.whochat.compose.ui.structure.StructureScreen
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.compose.vm.StructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import util.activity
import utils.parseIdPath

@Composable
fun AnimatedContentScope.RoomInviteStructureContent(
    model: RtcRoomInviteViewModel,
    entry: NavBackStackEntry,
    controller: NavHostController,
) {
    // This is set again on every recomposition, so the invite screen keeps its back arrow while
    // this page is shown.
    model.uiState.value.showBackNavigation.value = true

    // The path is parsed once per page, and a missing or unparseable "idPath" becomes an empty
    // filter list.
    val pnList = remember {
        val idPath = entry.arguments?.getString("idPath")
        if (idPath != null) {
            idPath.parseIdPath() ?: emptyList()
        } else {
            emptyList()
        }
    }

    val activity = LocalContext.current.activity
    // It is scoped to the activity rather than this back stack entry, so the selection survives
    // pages being pushed and popped.
    val selectModel = viewModel<ContractSelectViewModel>(
        viewModelStoreOwner = activity,
        factory = activity.defaultViewModelProviderFactory,
        extras = activity.defaultViewModelCreationExtras,
    )
    // It is scoped to this back stack entry, so each level keeps its own breadcrumbs and members.
    val structureModel = viewModel<StructureViewModel>()

    // The path is loaded only into a view model that holds none yet, so a restored page loads
    // into its fresh view model, and a page recomposed or returned to is not loaded twice.
    remember(structureModel) {
        if (structureModel.structures.isEmpty()) structureModel.fetchStructure(filterStructureIdList = pnList, enableSelectCheckBox = true,
            defaultSelectIds = selectModel.defaultUserIds, selectIdList = selectModel.selectedIds)
        pnList.toString()
    }

    // Ticks the listed members that are picked elsewhere (the search bar).
    LaunchedEffect(pnList) {
        // This runs while the page is composed, and an event whose id is not among the loaded
        // members is dropped.
        selectModel.selectEventFlow.collect { event ->
            structureModel.members.filterIsInstance<SelectUiModel>().find { it.id == event.id }?.isSelect?.value = event.isSelect
        }
    }

    // These hold the view model's list objects themselves, not copies, for the life of the page.
    val contractList = remember { structureModel.members }
    val structureList = remember { structureModel.structures }

    StructureScreen(
        breadcrumbs = structureList,
        items = contractList,
        searchEnabled = { true },
        selected = { selectModel.selectedIds },
        disabled = { selectModel.defaultUserIds },
        onSelectChange = StructureSelectLimit(selectModel),
        onItemClick = StructureSelectEvent(selectModel),
        onBreadcrumbClick = {
            val endId = structureList.lastOrNull()?.structureId
            if (it != endId) {
                Log.d("zzz", "nav2Structure: $it")
                // Pop back to the chosen level, or leave the structure pages when it is not in the path
                val index = if (it != "-1") {
                    structureList.indexOfFirst { structure -> structure.structureId == it }
                } else {
                    -1
                }
                // With breadcrumbs [A, B, C], a click on A gives index 0, so two pops leave A's
                // page on top.
                if (index >= 0) {
                    repeat(structureList.size - 1 - index) { controller.popBackStack() }
                } else {
                    // Each call pops the newest structure page including itself, and the loop
                    // stops once none is left.
                    while (controller.popBackStack(StructureDestination.routePattern, true)) {
                    }
                }
            }
        },
        onStructureClick = {
            val list = structureList.map { it.structureId }.toMutableList()
            list.add(it)
            controller.navigate(
                StructureDestination.navigateTo(list)
            )
        },
    )
}
