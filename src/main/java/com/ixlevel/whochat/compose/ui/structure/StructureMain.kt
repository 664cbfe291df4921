/*
 * Builds a contact-picking screen from three parts: a search bar, an optional member-group header
 * and a list of child structures. Which contacts are selected is kept in a ContractSelectViewModel
 * scoped to the hosting activity. The search bar reads that selection state and writes to it. The
 * header's title and visibility come from collecting MyDepartmentViewModel.randomModelFlow into
 * local Compose state. Each emission replaces that state. Header and structure taps are passed to
 * the caller through callbacks, and every row is drawn by StructureMainItem.
 */
package com.ixlevel.whochat.compose.ui.structure

import coil.request.ImageRequest
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import com.ixlevel.whochat.compose.ui.component.PublishSearchLayout
import com.ixlevel.whochat.compose.vm.MyDepartmentViewModel
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import util.activity
import org.koin.androidx.compose.koinViewModel
import app.res2.ColorRes
import app.res2.DrawableIds

/**
 * Passing null or an empty list for structureList, or leaving the default empty state list,
 * renders only the search bar, the label and possibly the header.
 */
@Composable
fun StructureMain(
    modifier: Modifier = Modifier,
    model: MyDepartmentViewModel = koinViewModel(),
    structureList: List<AddressBookTreeData.Structure>? = remember { mutableStateListOf() },
    onHeaderClick: (() -> Unit)? = null,
    onStructureClick: ((String) -> Unit)? = null
) {
    Log.d("zzz", "StructureMain")
    // The ComponentActivity obtained from the current context is used as the view model store
    // owner below.
    val activity: ComponentActivity = LocalContext.current.activity
    // The activity is the store owner rather than the nearest navigation entry, so every
    // composable in this activity that asks this way gets the same instance. Selections are
    // therefore shared between them.
    val selectViewModel: ContractSelectViewModel = viewModel(
        viewModelStoreOwner = activity,
        factory = activity.defaultViewModelProviderFactory,
        extras = activity.defaultViewModelCreationExtras
    )
    Column(modifier = modifier) {
        // canToggle is consulted before a toggle and onAction forwards the accepted change to
        // emitSelectEvent. For example, with maxCount 10, 3 preset users and 7 selected, 7 + 3 =
        // 10 ≥ 10. A new selection is refused, but deselecting (isSelected false) still passes.
        PublishSearchLayout(modifier = Modifier.fillMaxWidth().background(Color.White),
            excludedIds = selectViewModel.defaultUserIds,
            selectedIds = selectViewModel.selectedIds, canToggle = { isSelected ->
                // Refuse a new selection once the selected and preset contacts reach the limit
                if (selectViewModel.selectedIds.size + selectViewModel.defaultUserIds.size >= selectViewModel.maxCount && isSelected) {
                    OcegToast.showToast("最多选择${selectViewModel.maxCount}个", DrawableIds.toastIcon)
                    false
                } else {
                    true
                }
            }, onAction = { isSelected, user ->
                selectViewModel.emitSelectEvent(isSelected, user)
            })
        Text(text = "选择联系人", modifier = Modifier.padding(16.dp), color = colorResource(ColorRes.labelTextColor), style = MaterialTheme.typography.bodySmall)
        val members = remember { mutableStateListOf<Any?>() }
        val menuName = remember { mutableStateOf("") }
        // Keyed on model, so collection restarts only when a different view model instance is
        // supplied. Clearing before addAll makes the list mirror only the latest emission. A null
        // emission empties the members and blanks the name, which hides the header.
        LaunchedEffect(model) {
            model.randomModelFlow.collect {
                members.clear()
                val list = it?.members ?: emptyList()
                members.addAll(list)
                menuName.value = it?.menuName ?: ""
            }
        }
        // The header row appears only while the latest emission carried at least one member.
        if (members.isNotEmpty()) {
            StructureMainItem(modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(88.dp)
                .background(Color.White, RoundedCornerShape(8.dp)), icon = DrawableIds.memberGroupIcon, title = menuName.value, trailing = {
                Text(
                    text = "27",
                )
                Text(
                    text = "12人",
                )
            }) {
                onHeaderClick?.invoke()
            }
        }
        // Only the children of the first top-level structure are listed. If there is no first
        // structure, or its child list is null or empty, the LazyColumn is skipped entirely.
        structureList?.firstOrNull()?.structures?.takeIf {
            it.isNotEmpty()
        }?.let {
            LazyColumn(modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp)
                .wrapContentHeight()
                .padding(vertical = 4.dp)
                .background(Color.White, RoundedCornerShape(8.dp))) {
                // Combining index and structureId keeps keys unique even if two entries share a
                // structureId. Moving an item changes its key, though.
                itemsIndexed(it, key = { index, item ->
                    "$index-${item.structureId}"
                }) { _, item ->
                    // Without an icon of its own, a structure gets a built-in one chosen by its name
                    StructureMainItem(modifier = Modifier.fillMaxWidth().height(80.dp), icon = item.icon ?: when (item.name) {
                        "公司" -> DrawableIds.companyIcon
                        "学校" -> DrawableIds.schoolIcon
                        else -> DrawableIds.structureIcon
                    }, title = item.name) {
                        // Only the tapped structure's id reaches the caller.
                        onStructureClick?.invoke(item.structureId)
                    }
                }
            }
        }
    }
}

/**
 * icon is Any because it is handed straight to Coil's data(). That lets it hold either a drawable
 * id from DrawableIds or the value of item.icon.
 */
@Composable
private fun StructureMainItem(
    modifier: Modifier = Modifier, icon: Any, title: String, trailing: (@Composable RowScope.() -> Unit)? = null, onClick: (() -> Unit)? = null
) {
    Row(modifier = modifier.clickable {
        onClick?.invoke()
    }, verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current).data(icon).crossfade(true).memoryCachePolicy(CachePolicy.ENABLED).diskCachePolicy(CachePolicy.ENABLED).build()
            ),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp).size(56.dp)
        )
        // weight(1f) gives the title all remaining width, which pushes the trailing content and
        // the end icon to the row's right edge.
        Text(
            modifier = Modifier.weight(1f).padding(start = 12.dp), text = title, style = MaterialTheme.typography.bodyLarge.merge(
                color = colorResource(ColorRes.itemTitleColor), fontWeight = FontWeight.W500
            )
        )
        // The lambda receives this RowScope, so trailing content can use Row-only modifiers such
        // as weight.
        trailing?.invoke(this)
        Image(
            painter = painterResource(DrawableIds.itemEndIcon), contentDescription = null, modifier = Modifier.padding(end = 16.dp).size(20.dp)
        )
    }
}
