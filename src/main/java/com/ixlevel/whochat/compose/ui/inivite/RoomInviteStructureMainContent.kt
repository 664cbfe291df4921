package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.res2.ColorRes
import com.ixlevel.whochat.compose.ui.structure.StructureMain
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.compose.vm.StructureViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import util.activity

/**
 * Full-company structure page with the back button shown. A structure's tap opens that id's
 * structure, and the header (my department) opens my structure page.
 */
internal class RoomInviteStructureMainContent(private val model: RtcRoomInviteViewModel,
                                private val controller: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope,it: NavBackStackEntry) {
        //设置ToolBar返回按钮
        model.uiState.value.showBackNavigation.value=true
        //全公司组织架构页面
        var structureViewModel =
            viewModel<StructureViewModel>()
        //选择状态跟随Activity共享
        val activity = LocalContext.current.activity
        // Scoped to the Activity instead of the default owner, so this selection state is shared
        // with other destinations in the same Activity.
        var contractViewModel =
            viewModel<ContractSelectViewModel>(
                viewModelStoreOwner = activity,
                factory = activity.defaultViewModelProviderFactory,
                extras = activity.defaultViewModelCreationExtras)

        //构建全公司组织架构数据源
        remember(structureViewModel) {
            // Only a view model that holds no structures yet is filled, so a restored page loads
            // into its fresh view model, and a page recomposed or returned to is not loaded twice.
            if (structureViewModel.structures.isEmpty()) LoadSelectableStructures(
                contractViewModel,
                structureViewModel).invoke()
        }

        //构建组织架构详情数据源
        val list = remember { structureViewModel.structures }

        StructureMain(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = ColorRes.structureBackground)),
            structureList = list,
            //返回我的组织架构页面
            onHeaderClick = OpenMyStructureAction(controller),

            //获取组织架构的成员
            onStructureClick = OpenStructureAction(controller),
        )
    }
}
