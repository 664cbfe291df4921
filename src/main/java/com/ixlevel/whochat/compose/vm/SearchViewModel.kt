/*
 * Holds a member search keyword and its results for Compose screens. executeSearch cancels any
 * running search, clears the old results, and queries searchMembers for the configured space. It
 * fills results with either the raw users or SelectUiModel wrappers whose checkboxes follow the
 * default and selected id sets. A failed request, or a successful one with no data, leaves results
 * empty.
 */
package com.ixlevel.whochat.compose.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.network.api.GroupApi
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import chat.ui.model.SelectUiModel
import org.koin.java.KoinJavaComponent

class SearchViewModel : ViewModel() {

    /**
     * Written by executeSearch and cleared by clearSearch and resetSearch.
     */
    val keyword: MutableState<String> = mutableStateOf("")

    /**
     * 保存搜索结果列表。
     */
    val results: SnapshotStateList<Any> = ArrayList<Any>().toMutableStateList()

    private val searchApi: GroupApi by KoinJavaComponent.inject(GroupApi::class.java)

    var loading = false

    /**
     * Only the latest search may write results; each new search cancels the one before it.
     */
    private var searchJob: Job? = null

    /**
     * 清空当前搜索状态。
     *
     * 行为：
     * - 清空结果列表
     * - 清空关键字
     */
    fun clearSearch() {
        results.clear()
        keyword.value = ""
    }

    /**
     * 重置搜索状态。
     *
     * 行为等价于 [clearSearch]。
     */
    fun resetSearch() {
        results.clear()
        keyword.value = ""
    }


    /**
     * 执行好友 / 成员搜索。
     *
     * @param keyword 搜索关键字
     * @param keepSelected 是否为结果构造 SelectUiModel
     * @param defaultSelectIds 默认选中且不可取消的用户 UID 列表
     * @param selectIdList 需要保留选中的用户 UID 列表
     *
     * 行为：
     * - 更新当前 keyword
     * - 清空旧结果
     * - 调用服务端搜索接口
     * - 根据 keepSelected 构造可选中的 UI 模型
     * - 对默认选中用户设置禁用状态
     */
    fun executeSearch(
        keyword: String,
        keepSelected: Boolean,
        defaultSelectIds: Set<String>,
        selectIdList: Set<String>
    ) {
        // Cancelling first keeps a slower earlier response from appending stale users after newer
        // results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // The keyword update and clearing happen inside the coroutine, so they take effect
            // when it starts, not during the call.
            this@SearchViewModel.keyword.value = keyword
            results.clear()

            val result = searchApi.searchMembers(
                sid = IMConfig.getInstance().chatConfig.spaceId,
                memberName = keyword,
                isModerator = false,
                activeState = null
            )
            // Any non-success result is ignored, leaving results cleared.
            when (result) {
                is NetworkResult.Success -> {
                    val users = result.data
                    if (users != null) {
                        val list = users.map {
                            // Example: a uid in defaultSelectIds is checked and disabled; a uid
                            // only in selectIdList is checked and can be unchecked; any other uid
                            // is unchecked and enabled.
                            if (keepSelected) {
                                val item = SelectUiModel(it.uid, it)
                                item.showSelectBox.value = true
                                item.enableSelect.value = !defaultSelectIds.contains(it.uid)
                                item.isSelect.value =
                                    selectIdList.contains(it.uid) || defaultSelectIds.contains(it.uid)
                                item
                            } else {
                                it
                            }
                        }
                        results.addAll(list)
                    }
                }

                else -> {}
            }

        }
    }

}
