/*
 * Builds a contact-invite screen in Compose: a title bar, an inner navigation host whose
 * destinations show contact selection and organization browsing, and a bottom bar that lists the
 * chosen contacts and has a submit button. Selection state lives in a ContractSelectViewModel. The
 * bottom bar and the select screen both request it from the hosting activity's ViewModelStore, so
 * they read the same instance. ContractItem flips each row's own selection flag and reports the
 * change, and ContractSelectScreen forwards those reports to emitSelectEvent. On submit, the
 * bottom bar turns the selected items into user ids and hands them to onSubmit.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.compose.nav.MyStructureDestination
import com.ixlevel.whochat.compose.nav.StructureDestination
import com.ixlevel.whochat.compose.ui.TopAppBar
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.compose.ui.component.PublishSearchLayout
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.store.UserInfo as StoreUserInfo
import chat.ui.model.SelectUiModel
import app.res2.ColorRes
import app.res2.DrawableIds
import invitenav.GroupDestination
import invitenav.MainDestination
import util.activity
import org.koin.androidx.compose.koinViewModel

/**
 * Draws one selectable row with an optional checkbox, an avatar, a name and an optional job level.
 * A click changes the selection only when the box is shown and enabled and onClick accepts the
 * proposed new state. onClick works as a veto: it receives the value the row would switch to, and
 * if it returns false nothing changes.
 */
@Composable
fun ContractItem(
    modifier: Modifier = Modifier,
    item: SelectUiModel,
    onClick: (isSelect: Boolean) -> Boolean = { true },
    onToggle: (isSelect: Boolean, userInfo: Any) -> Unit = { _, _ -> }
) {
    // Read during composition so the click handler can clear whatever holds focus once a toggle
    // has gone through.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(80.dp)
            .clickable(onClick = {
                if (item.showSelectBox.value && item.enableSelect.value && onClick(!item.isSelect.value)) {
                    // The flag is flipped before onToggle runs, so the callback sees the new
                    // value. For example, an unselected row calls onClick(true); if that returns
                    // true, isSelect becomes true and onToggle(true, data) follows.
                    item.isSelect.value = !item.isSelect.value
                    onToggle(item.isSelect.value, item.data)
                    focusManager.clearFocus()
                }
            }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // With showSelectBox false there is no checkbox and clicks do nothing. When enableSelect
        // is false the disabled icon is drawn whatever isSelect holds.
        if (item.showSelectBox.value) {
            Image(
                painter = painterResource(
                    if (item.enableSelect.value) {
                        if (item.isSelect.value) DrawableIds.checkboxSelected else DrawableIds.checkboxUnselected
                    } else {
                        DrawableIds.checkboxDisabled
                    }
                ),
                modifier = modifier
                    .padding(end = 12.dp)
                    .size(28.dp),
                contentDescription = null
            )
        }
        AvatarImage(
            modifier = modifier.size(56.dp),
            uid = item.id,
            source = item.data
        )
        // Chooses the label by the runtime type of data. UserInfo uses showName. ContactMemberData
        // falls back from name to phone to email and then to "". For example, a null name with a
        // phone set shows the phone. Any other type shows empty text.
        val showName = when (val it = item.data) {
            is UserInfo -> it.showName
            is ContactMemberData -> it.name ?: it.phone ?: it.email ?: ""
            else -> ""
        }
        // A job level exists only for ContactMemberData. Every other type gets "", which the check
        // below treats as absent.
        val jobLevel = if (item.data is ContactMemberData) (item.data as ContactMemberData).jobLevel else ""
        Column(
            modifier = modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = showName,
                color = colorResource(id = ColorRes.textPrimary),
                style = MaterialTheme.typography.bodyLarge
            )
            // A null or empty job level hides the second line, and the name stays alone in the
            // column.
            if (!jobLevel.isNullOrEmpty()) {
                Text(
                    text = jobLevel,
                    modifier = Modifier.padding(top = 2.dp),
                    color = colorResource(id = ColorRes.textSecondary),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * 底部栏：显示已选择的联系人和提交按钮
 */
@Composable
fun RoomInviteBottom(
    modifier: Modifier = Modifier,
    bottomActionHint: String,
    viewModel: RtcRoomInviteViewModel,
    onSubmit: (List<String>) -> Unit = {},
    enableSelect: Boolean = false
) {
    // A Box stacks a half-dp divider along the top edge over the content row: the count label, the
    // horizontally scrolling avatars and the action button.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .align(Alignment.TopStart)
                .background(colorResource(id = ColorRes.divider))
        )
        Row(
            modifier = modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Scoping the view model to the activity, rather than to this composable or a
            // navigation entry, lets this bar share selection state with ContractSelectScreen,
            // which is shown inside the nested NavHost.
            val activity = LocalView.current.context.activity
            val selectViewModel = viewModel<ContractSelectViewModel>(
                viewModelStoreOwner = activity,
                factory = activity.defaultViewModelProviderFactory,
                extras = activity.defaultViewModelCreationExtras
            )
            // remember keeps the collection obtained on first composition. Every later
            // recomposition reads that same object for the count, the avatars and the submitted
            // ids.
            val selectedItems = remember { selectViewModel.selectedItems }
            // With three items selected the label reads 已选择(3). With none it shows the bare text
            // without a count.
            val selectedText = if (selectedItems.isNotEmpty()) {
                "已选择(${selectedItems.size})"
            } else {
                "已选择"
            }
            Text(
                text = selectedText,
                color = colorResource(id = ColorRes.textPrimary),
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight(500),
            )
            LazyRow(
                modifier = modifier
                    .weight(1f)
                    .wrapContentHeight()
            ) {
                // Items are keyed by position. The avatar uid comes from UserInfo or
                // ContactMemberData, and any other type gets "".
                itemsIndexed(selectedItems, key = { index, _ -> index }) { _, data ->
                    AvatarImage(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(32.dp),
                        uid = (data as? UserInfo)?.uid ?: (data as? ContactMemberData)?.uid ?: "",
                        source = data
                    )
                }
            }
            // The button looks enabled and reacts to clicks when enableSelect is true or at least
            // one item is selected. With enableSelect false and nothing selected it takes the
            // disabled colour and ignores clicks.
            Text(
                text = bottomActionHint,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(100.dp, 44.dp)
                    .background(
                        color = colorResource(id = if (enableSelect || selectedItems.isNotEmpty()) ColorRes.buttonEnabled else ColorRes.buttonDisabled),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .wrapContentSize(Alignment.Center)
                    .clickable(onClick = {
                        if (enableSelect || selectedItems.isNotEmpty()) {
                            // 收集所选项的用户 id，单聊会话取对方 id
                            onSubmit(selectedItems.mapNotNull {
                                // mapNotNull drops group sessions, unknown types and null uids.
                                // For example, a contact with uid a, a group session and a
                                // one-to-one session with oppositeId b produce the list [a, b].
                                when (it) {
                                    is ContactMemberData -> {
                                        it.uid
                                    }
                                    is UserInfo -> {
                                        it.uid
                                    }
                                    is SessionEntity -> {
                                        if (it.isGroup.not()) {
                                            // When a one-to-one session has no oppositeId, the uid
                                            // of the store's UserInfo object is used instead.
                                            it.oppositeId ?: StoreUserInfo.uid
                                        } else {
                                            null
                                        }
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            })
                        }
                    }),
                color = colorResource(id = ColorRes.buttonText),
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * 邀请页：标题栏、导航内容和底部栏
 */
@Composable
fun RoomInviteMainScreen(
    modifier: Modifier = Modifier,
    bottomActionHint: String,
    viewModel: RtcRoomInviteViewModel = koinViewModel(),
    onBack: () -> Unit = {},
    onSubmit: (List<String>) -> Unit = {},
    enableSelect: Boolean = false
) {
    // A single controller serves both the title bar's back arrow and the nested graph. The arrow
    // therefore pops destinations inside the invite flow, while the close icon calls onBack to
    // leave the screen.
    val navController = rememberNavController()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title text is read from the view model's uiState on every recomposition of this
        // slot.
        TopAppBar(
            title = {
                Text(text = viewModel.uiState.value.title.value,
                    style = MaterialTheme.typography.titleLarge.merge(
                        color = colorResource(
                            id = ColorRes.textPrimary
                        )
                    ))
            },
            centerTitle = true,
            actions = {
                Row(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The back arrow is drawn only when uiState asks for it, and tapping it pops
                    // one destination from the inner back stack.
                    if (viewModel.uiState.value.showBackNavigation.value) {
                        Image(painter = painterResource(id = DrawableIds.iconBack),
                            modifier = Modifier
                                .padding(end = 10.dp)
                                .size(36.dp)
                                .clickable { navController.popBackStack() },
                            contentDescription = null)
                    }
                    // The close icon always shows and delegates to the caller's onBack.
                    Image(painter = painterResource(id = DrawableIds.iconClose),
                        modifier = Modifier
                            .size(36.dp)
                            .clickable { onBack() },
                        contentDescription = null)
                }
            },
            navigationIcon = {}
        )
        // weight(1f) gives the graph all the height left between the title bar and the bottom bar.
        RoomInviteNavGraph(
            modifier = modifier.weight(1f),
            controller = navController,
            viewModel = viewModel
        )
        // The bar is fixed at 80dp, and imePadding lifts it above the soft keyboard while the
        // keyboard is open.
        RoomInviteBottom(
            modifier = modifier
                .height(80.dp)
                .imePadding(),
            bottomActionHint = bottomActionHint,
            viewModel = viewModel,
            onSubmit = onSubmit,
            enableSelect = enableSelect
        )
    }
}

/**
 * Builds the main selection page: a search layout with its own selection limit, a 按组织选 entry row,
 * a section header and the candidate list. Every selection change from the search layout or the
 * list reaches the activity-scoped view model through emitSelectEvent.
 */
@Composable
fun ContractSelectScreen(
    modifier: Modifier = Modifier,
    list: List<SelectUiModel> = mutableStateListOf(),
    isGroup: Boolean = true,
    onOrganizationClick: (() -> Unit)? = null
) {
    val activity = LocalView.current.context.activity
    val selectViewModel = viewModel<ContractSelectViewModel>(
        viewModelStoreOwner = activity,
        factory = activity.defaultViewModelProviderFactory,
        extras = activity.defaultViewModelCreationExtras
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Selected ids drive the search layout's checked state, and defaultUserIds are passed in
        // as excluded ids.
        val selectedIds = remember { selectViewModel.selectedIds }
        val defaultIds = selectViewModel.defaultUserIds
        PublishSearchLayout(
            selectedIds = selectedIds,
            excludedIds = defaultIds,
            canToggle = {
                // 超过可选上限时提示并拒绝选择
                if (selectViewModel.defaultUserIds.size + selectViewModel.selectedIds.size >= selectViewModel.maxCount && it) {
                    // The limit counts default ids together with selected ids and applies only
                    // when selecting, because it is true then. With maxCount 9, two defaults and
                    // seven selected, 2 + 7 >= 9, so a new selection shows the toast and is
                    // refused. Deselecting is always allowed.
                    OcegToast.showToast(
                        "最多选择${selectViewModel.maxCount}个", DrawableIds.iconToast)
                    false
                } else {
                    true
                }
            },
            onAction = { isSelect, data ->
                selectViewModel.emitSelectEvent(isSelect, data)
            }
        )
        // A tap on the whole row calls onOrganizationClick. When the callback is null the tap does
        // nothing.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 7.dp)
                .padding(horizontal = 16.dp)
                .height(56.dp)
                .clickable(onClick = {
                    onOrganizationClick?.invoke()
                }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = DrawableIds.iconOrganization),
                contentDescription = "按组织选",
                modifier = Modifier.size(56.dp)
            )
            Text(
                text = "按组织选",
                modifier = modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                color = colorResource(id = ColorRes.textPrimary),
                fontSize = 20.sp,
                lineHeight = 28.sp
            )
            Image(
                painter = painterResource(id = DrawableIds.iconArrowRight),
                modifier = Modifier.size(20.dp),
                contentDescription = null
            )
        }
        Spacer(
            modifier = modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(colorResource(id = ColorRes.sectionBackground))
        )
        // The header reads 群内成员 when isGroup is true, otherwise 最近联系人.
        Text(
            text = if (isGroup) "群内成员" else "最近联系人",
            modifier = modifier.padding(
                start = 16.dp,
                top = 16.dp,
                bottom = 4.dp
            ),
            color = colorResource(id = ColorRes.textSecondary),
            style = MaterialTheme.typography.bodySmall
        )
        // With an empty list no LazyColumn is added, so only the search layout and header are
        // shown.
        if (list.isNotEmpty()) {
            LazyColumn(modifier = modifier.fillMaxSize()) {
                // Rows are keyed by index and keep ContractItem's default onClick, which accepts
                // every toggle. Each change is forwarded to the view model as an (isSelect, data)
                // event.
                itemsIndexed(list, key = { index, _ -> index }) { _, item ->
                    ContractItem(
                        item = item,
                        onToggle = { isSelect, data ->
                            selectViewModel.emitSelectEvent(isSelect, data)
                        }
                    )
                }
            }
        }
    }
}

/**
 * 邀请页内的导航图
 */
@Composable
fun RoomInviteNavGraph(
    modifier: Modifier = Modifier,
    route: String = MainDestination.route,
    controller: NavHostController = rememberNavController(),
    viewModel: RtcRoomInviteViewModel
) {
    // Hosts the invite flow's four destinations with enter and exit transitions turned off on a
    // white background. It starts at route, which defaults to MainDestination.route. The main and
    // group destinations register plain routes, while the two structure destinations register
    // routePattern.
    NavHost(
        navController = controller,
        startDestination = route,
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        builder = {
            with(MainDestination) {
                composable(
                    MainDestination.route,
                    arguments,
                ) {
                    // RoomInviteContractSelectContent returns a composable function, which is
                    // invoked here with the destination scope and its back stack entry. The shared
                    // view model and controller are passed on so the content can use them.
                    RoomInviteContractSelectContent(viewModel, controller)(this, it)
                }
            }
            with(GroupDestination) {
                composable(
                    GroupDestination.route,
                    arguments,
                ) {
                    // Built the same way as the main destination, this one uses the structure
                    // overview content.
                    RoomInviteStructureMainContent(viewModel, controller)(this, it)
                }
            }
            with(MyStructureDestination) {
                composable(
                    MyStructureDestination.routePattern,
                    arguments,
                ) {
                    // The pattern route's back stack entry is passed to the returned function
                    // along with the scope.
                    RoomInviteMyStructureContent(viewModel, controller)(this, it)
                }
            }
            with(StructureDestination) {
                composable(
                    StructureDestination.routePattern,
                    arguments,
                ) {
                    // This destination's content is called directly, with the back stack entry
                    // passed as an argument rather than through a returned function.
                    RoomInviteStructureContent(viewModel, it, controller)
                }
            }
        }
    )
}
