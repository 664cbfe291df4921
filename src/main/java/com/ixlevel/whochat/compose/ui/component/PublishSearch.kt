/*
 * Builds a contact search panel: a single-line text field whose edits drive a SearchViewModel, and
 * a lazy list of matching results that can be tapped to select or deselect them. Each keystroke in
 * SearchBox reaches PublishSearchLayout's callback, which calls executeSearch with the caller's
 * selected and excluded id sets; the layout then reads the view model's results and keyword back
 * and hands them to SearchResultColumn. That column renders one SearchResultItem per entry, and
 * each item uses SearchResultItemChild to show the name and department. Selection lives in each
 * SelectUiModel's isSelect; the item's click handler flips it only after canToggle approves, then
 * reports the change through onAction.
 */
package com.ixlevel.whochat.compose.ui.component

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import chat.ui.model.SelectUiModel
import app.res2.ColorRes
import app.res2.DrawableIds
import theme.inputTextStyle
import com.ixlevel.whochat.compose.vm.SearchViewModel
import com.ixlevel.whochat.data.network.response.ContactMemberData

/**
 * Search header plus result list; the result list replaces the divider whenever the view model
 * holds at least one result.
 */
@Composable
fun PublishSearchLayout(
    modifier: Modifier = Modifier,
    //showDivider：是否显示分割线
    showDivider: Boolean = true,
    loading: Boolean = false,
    selectedIds: Set<String> = remember { emptySet() },
    excludedIds: Set<String> = emptySet(),
    canToggle: (isSelected: Boolean) -> Boolean = { true },
    onAction: (isSelected: Boolean, any: Any) -> Unit = { _, _ -> }
) {
    Log.d("zzz", "PublishSearchLayout")
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so search state
    // survives recomposition and is shared with anything else in that owner that asks for
    // SearchViewModel.
    val viewModel: SearchViewModel = viewModel()
    // Copied on every recomposition, so the view model always sees the loading flag most recently
    // passed in.
    viewModel.loading = loading
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // onValueChange runs on every edit, including deletions down to an empty string; the
        // selectedIds and excludedIds it passes are the ones from the composition that built this
        // lambda. The clear icon in SearchBox calls onSearch, which here is resetSearch.
        SearchBox(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp,
                    bottom = 12.dp
                )
                .height(48.dp),
            hint = "搜索",
            onValueChange = { text ->
                viewModel.executeSearch(text, true, selectedIds, excludedIds)
            },
            onSearch = {
                viewModel.resetSearch()
            },
            onClear = {
                viewModel.clearSearch()
            })
        // Otherwise only the optional hairline divider is drawn, so an empty result set leaves
        // just the search box.
        if (viewModel.results.isNotEmpty()) {
            val keyword: String = viewModel.keyword.value
            // remember with no keys keeps the list object captured when this branch first enters
            // composition, so later changes reach the column only as mutations of that same
            // object.
            val results = remember { viewModel.results }
            SearchResultColumn(
                keyword = keyword,
                list = results,
                canToggle = canToggle,
                onToggle = onAction,
            )
        } else {
            if (showDivider) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(colorResource(ColorRes.divider))
                )
            }
        }
    }
}

/**
 * Self-contained search field: it owns its text, reports each edit through onValueChange, and
 * shows a hint when empty and a clear icon when not.
 */
@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    hint: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: ((String) -> Unit)? = null,
    onSearch: (() -> Unit)? = null,
    onClear: (() -> Unit)? = null,
) {

    // The text is local state, so callers cannot set or reset it; they only observe it through the
    // callbacks.
    var mTextFiledValue by remember {
        mutableStateOf("")
    }
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = ImeAction.Search
    )
    // The IME action is Search, but pressing it does nothing extra, because searching already
    // happens on each edit.
    val keyboardActions = KeyboardActions(onSearch = {})
    val textSize: TextStyle = inputTextStyle().merge(color = colorResource(ColorRes.textPrimary))
    // The local state is updated before the callback, so onValueChange receives the new text.
    BasicTextField(
        value = mTextFiledValue,
        onValueChange = {
            mTextFiledValue = it
            onValueChange?.invoke(mTextFiledValue)
        },
        modifier = modifier,
        singleLine = true,
        textStyle = textSize,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .background(
                        colorResource(ColorRes.searchBackground),
                        shape = RoundedCornerShape(8.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(DrawableIds.searchIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(28.dp)
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Drawn before innerTextField in the same Box, so the hint sits under the
                    // caret; it shows only while the field is empty and a hint was given.
                    if (mTextFiledValue.isEmpty() && hint.isNotEmpty()) {
                        Text(
                            text = hint,
                            color = Color.Gray,
                            style = inputTextStyle()
                        )
                    }
                    innerTextField.invoke()
                }
                // The clear icon exists only while there is text, so the field shrinks back to the
                // search icon plus input once emptied.
                if (mTextFiledValue.isNotEmpty()) {
                    val focusManager = LocalFocusManager.current
                    // Clicking clears focus and sets the text to "" directly, which bypasses
                    // BasicTextField's onValueChange, so onValueChange is not called with the
                    // empty string; onSearch is invoked instead. indication = null removes the
                    // ripple.
                    Image(
                        painter = painterResource(DrawableIds.clearIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .size(24.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    focusManager.clearFocus()
                                    mTextFiledValue = ""
                                    onSearch?.invoke()
                                }
                            )
                    )
                }
            }
        }
    )
}

/**
 * Lazy list of search hits, each row 88dp tall; an empty list renders nothing at all.
 */
@Composable
fun SearchResultColumn(
    modifier: Modifier = Modifier,
    keyword: String = "",
    list: List<Any> = remember { mutableStateListOf() },
    canToggle: (isSelected: Boolean) -> Boolean = { true },
    onToggle: (isSelected: Boolean, any: Any) -> Unit = { _, _ -> },
) {
    if (list.isNotEmpty()) {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
        ) {
            // LazyColumn keys must be unique, so every item's toString() must differ from every
            // other's; two equal strings make the list throw.
            itemsIndexed(
                items = list,
                key = { _, item ->
                    item.toString()
                }
            ) { index, item ->
                SearchResultItem(
                    modifier = Modifier.height(88.dp),
                    keyword = keyword,
                    item = item,
                    canToggle = canToggle,
                    onToggle = onToggle
                )
            }
        }
    }
}

/**
 * One result row that accepts either a SelectUiModel wrapper or a bare ContactMemberData; any
 * other type yields an empty but clickable row.
 */
@Composable
fun SearchResultItem(
    modifier: Modifier = Modifier,
    keyword: String,
    item: Any,
    canToggle: (isSelected: Boolean) -> Boolean = { true },
    onToggle: (isSelected: Boolean, any: Any) -> Unit = { _, _ -> }
) {
    // Taps change something only for a SelectUiModel whose select box is both shown and enabled.
    Row(
        modifier = modifier
            .padding(start = 16.dp)
            .clickable(
                onClick = {
                    if (item is SelectUiModel) {
                        if (item.showSelectBox.value && item.enableSelect.value) {
                            // canToggle receives the state the item would move to: an unselected
                            // item asks canToggle(true), and if that returns false nothing
                            // changes.
                            if (canToggle(!item.isSelect.value)) {
                                item.isSelect.value = !item.isSelect.value
                                // Called after the flip, with the new state and the wrapped data
                                // rather than the wrapper itself.
                                onToggle(item.isSelect.value, item.data)
                            }
                        }
                    }
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (item is SelectUiModel) {
            if (item.showSelectBox.value) {
                // A disabled item always shows the disabled icon, whatever its isSelect value.
                Image(
                    painter = painterResource(
                        if (item.enableSelect.value) {
                            if (item.isSelect.value) {
                                DrawableIds.checkedIcon
                            } else {
                                DrawableIds.uncheckedIcon
                            }
                        } else {
                            DrawableIds.checkDisabledIcon
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(28.dp)
                )
            }
            // Wrapped items get a 56dp avatar keyed by the wrapper's id; a bare ContactMemberData
            // row uses 48dp and its uid. The text column appears only when the wrapped data is a
            // ContactMemberData.
            AvatarImage(
                modifier = Modifier.size(56.dp),
                uid = item.id,
            )
            (item.data as? ContactMemberData)?.let { data ->
                SearchResultItemChild(
                    modifier = Modifier
                        .weight(1f),
                    data = data,
                    keyword = keyword
                )
            }
        } else if (item is ContactMemberData) {
            AvatarImage(
                modifier = Modifier.size(48.dp),
                uid = item.uid,
            )
            SearchResultItemChild(
                modifier = Modifier
                    .weight(1f),
                data = item,
                keyword = keyword
            )
        }
    }
}

/**
 * Title and optional department for one contact, with a hairline divider along the bottom of the
 * text area.
 */
@Composable
fun SearchResultItemChild(
    modifier: Modifier = Modifier,
    data: ContactMemberData,
    keyword: String
) {
    Box(
        modifier = modifier
            .padding(start = 12.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(end = 16.dp)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first non-null of name, phone and email, or "" if all are null. An empty but
            // non-null name still wins: name "" with phone "123" gives "".
            val title = (data.name ?: data.phone ?: data.email).orEmpty()
            Text(
                text = title,
                color = colorResource(ColorRes.textPrimary),
                style = MaterialTheme.typography.bodyLarge
            )
            // The department is limited to one ellipsized line, while the title has no line limit.
            if (!data.dept.isNullOrEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(top = 2.dp),
                    text = data.dept,
                    color = colorResource(ColorRes.textSecondary),
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // Aligned to the bottom of the Box, which starts 12dp after the avatar, so the divider is
        // indented past the avatar rather than spanning the whole row.
        Spacer(
            modifier = Modifier
                .height(0.5.dp)
                .fillMaxWidth()
                .align(Alignment.BottomEnd)
                .background(colorResource(ColorRes.divider))
        )
    }
}
