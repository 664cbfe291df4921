/*
 * Renders an organisational address-book view: a search bar, a breadcrumb trail of structures, and
 * a list that mixes sub-structures with selectable contacts. StructureScreen reads the breadcrumb
 * and item lists, which default to remembered state lists so that changes recompose it. It
 * delegates each list row to StructureChildItem, which routes structures to StructureItem and
 * people to ContractItem. Clicks on structures and breadcrumbs surface only a structureId through
 * callbacks, so navigation is left to the caller.
 */
package com.ixlevel.whochat.compose.ui.structure

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import app.res2.ColorRes
import app.res2.DrawableIds

import chat.ui.model.SelectUiModel

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.compose.ui.component.PublishSearchLayout
import com.ixlevel.whochat.compose.ui.inivite.ContractItem
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData

/**
 * Dispatches one list entry by runtime type. Contacts and users are wrapped in a SelectUiModel
 * whose id is their uid and re-dispatched, so they reach the SelectUiModel branch one level down.
 * The when has no else branch, so an item of any other type renders nothing.
 */
@Composable
fun StructureChildItem(
    item: Any,
    onSelectChange: (Boolean) -> Boolean = { true },
    onItemClick: (Boolean, Any) -> Unit = { _, _ -> },
    onStructureClick: (String) -> Unit = { }
) {
    // The wrapping branches pass the new model back in together with the caller's callbacks.
    when(item) {
        is SelectUiModel -> ContractItem(
            Modifier,
            item,
            onSelectChange,
            onItemClick
        )
        // Plain contacts are wrapped so they render as selectable rows
        is ContactMemberData -> StructureChildItem(
            SelectUiModel(
                item.uid,
                item
            ), onSelectChange, onItemClick, onStructureClick)
        is UserInfo -> StructureChildItem(SelectUiModel(
            item.uid,
            item
        ), onSelectChange, onItemClick, onStructureClick)
        is AddressBookTreeData.Structure -> StructureItem(item, onStructureClick)
    }
}

/**
 * An 80dp row showing the structure icon and name; a tap anywhere on it reports the structure's id
 * to onClick.
 */
@Composable
fun StructureItem(structure: AddressBookTreeData.Structure, onClick: (String) -> Unit = {}) {
    Row(modifier = Modifier
        .height(80.dp)
        .clickable {
            onClick(structure.structureId)
        },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {

        Image(
            painter = painterResource(id = DrawableIds.structureIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(56.dp)
        )
        // The weight lets the name take all width left after the 16dp padding and 56dp icon, and
        // fillMaxHeight lets CenterStart centre the text vertically in the row.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                structure.name,
                modifier = Modifier.align(Alignment.CenterStart),
                style = MaterialTheme.typography.bodyLarge.merge(color = colorResource(id = ColorRes.itemTitle)),
            )
        }
    }
}

/**
 * The selection callbacks are passed through unchanged to both the search layout and every contact
 * row. The selected, disabled and searchEnabled lambdas are called during composition, so
 * recomposition picks up their current values.
 */
@Composable
fun StructureScreen(
    modifier: Modifier = Modifier,
    breadcrumbs: List<AddressBookTreeData.Structure> = remember {
        mutableStateListOf()
    },
    items: List<Any> = remember {
        mutableStateListOf()
    },
    searchEnabled: () -> Boolean = { false },
    selected: () -> Set<String> = { setOf() },
    disabled: () -> Set<String> = { setOf() },
    onSelectChange: (Boolean) -> Boolean = { true },
    onItemClick: (Boolean, Any) -> Unit = { _, _ -> },
    onBreadcrumbClick: (String) -> Unit = {},
    onStructureClick: (String) -> Unit = { }
) {

    Column {
        PublishSearchLayout(
            Modifier
                .fillMaxWidth()
                .background(Color.White),
            true,
            searchEnabled(),
            selected(),
            disabled(),
            onSelectChange,
            onItemClick
        )
        // With no breadcrumbs the trail and its scroll state are left out of composition entirely.
        if (breadcrumbs.isNotEmpty()) {
            val state = rememberLazyListState()
            // Keyed on the remembered list state, so this runs when the trail first enters
            // composition and brings the last (current) breadcrumb into view. The isNotEmpty check
            // keeps the index at least 0.
            LaunchedEffect(state) {
                launch {
                    state.scrollToItem(breadcrumbs.size - 1)
                }
            }
            LazyRow(
                modifier = Modifier.height(56.dp),
                state = state
            ) {
                // Keys are structure ids, so each breadcrumb must carry a distinct structureId;
                // LazyRow rejects duplicate keys.
                items(
                    breadcrumbs.size,
                    key = {
                        breadcrumbs[it].structureId
                    }
                ) {
                    val structure = breadcrumbs[it]
                    // Only the last entry uses the current colour. For example, with three
                    // breadcrumbs, indices 0 and 1 are inactive and index 2 is current.
                    val colorId = if (it < breadcrumbs.size - 1) {
                        ColorRes.breadcrumbInactive
                    } else {
                        ColorRes.breadcrumbCurrent
                    }
                    Row(
                        Modifier
                            .fillMaxHeight()
                            .clickable {
                                onBreadcrumbClick(structure.structureId)
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The first entry gets a 16dp leading gap and the last a 16dp trailing
                        // gap, so a single breadcrumb gets both.
                        if (it == 0) {
                            Spacer(Modifier.width(16.dp))
                        }
                        // The first breadcrumb is the address book root
                        Text(
                            text = if (it == 0) "通讯录" else structure.name,
                            style = MaterialTheme.typography.bodyMedium.merge(color = colorResource(id = colorId))
                        )
                        // An arrow follows every entry except the last, separating each level from
                        // the next.
                        if (it < breadcrumbs.size - 1) {
                            Image(
                                painter = painterResource(id = DrawableIds.breadcrumbArrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        }
                        if (it == breadcrumbs.size - 1) {
                            Spacer(modifier = Modifier.width(16.dp))
                        }
                    }
                }
            }
        }
        // An empty item list shows no list at all, and the caller's modifier applies only to this
        // LazyColumn, not to the outer Column.
        if (items.size > 0) {
            LazyColumn(
                modifier = modifier
                    .fillMaxSize(),
            ) {
                // Each key comes from the item's identifier for its type, with hashCode as the
                // fallback for other types. All keys must be distinct across the whole list,
                // including a structure id versus a contact uid.
                items(count = items.size, key = {
                    when (val item = items[it]) {
                        is AddressBookTreeData.Structure -> item.structureId
                        is SelectUiModel -> item.id
                        is ContactMemberData -> item.uid
                        is UserInfo -> item.uid
                        else -> item.hashCode()
                    }
                    }
                ) {
                    // The same callbacks go to every row; StructureChildItem decides which of them
                    // each row type uses.
                    StructureChildItem(items[it], onSelectChange, onItemClick, onStructureClick)
                }
            }
        }
    }
}
