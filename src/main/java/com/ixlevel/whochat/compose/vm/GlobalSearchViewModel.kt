/*
 * Coordinates global search by launching one coroutine per public call in viewModelScope, calling
 * SearchApi2 or ServerApi, and for delete, history and search, emitting the outcome into a private
 * MutableSharedFlow exposed read-only. Each flow replays one value, so a collector that subscribes
 * late still gets the latest result. Calls are independent launches, so overlapping requests emit
 * in completion order, not call order. addHistory and saveAppLog emit nothing, so their outcomes
 * are not observable through this class.
 */
package com.ixlevel.whochat.compose.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import data.network.api.SearchApi2
import data.network.api.ServerApi
/**
 * 全局搜索ViewModel
 * 管理全局搜索的业务逻辑、数据状态和用户交互
 */
class GlobalSearchViewModel(
    private val searchRepository: SearchApi2,
    private val serviceAppRepository: ServerApi,
): ViewModel() {

    /**
     * 增加一条搜索记录
     */
    fun addHistory(spaceId: String, type: Int, keyword: String) {
        // The request's result is discarded; no flow reports whether the record was added.
        viewModelScope.launch {
            searchRepository.addSearchHistory(
                AddSearchHistoryParam(
                    keyword,
                    type,
                    spaceId
                )
            )
        }
    }

    /**
     * 删除全局搜索记录
     */
    fun deleteHistory() {
        viewModelScope.launch {
            val response = searchRepository.clearSearchHistory()
            // Emits true only for NetworkResult.Success; any other result emits false.
            _deleteResultState.emit(response is NetworkResult.Success)
        }
    }

    /**
     * 加载搜索历史数据
     * 从全局搜索仓库获取历史记录
     */
    fun getHistory() {
        viewModelScope.launch {
            val response = searchRepository.getSearchHistory()
            if (response is NetworkResult.Success) {
                // Success with null data becomes an empty list, so observers can tell "no history"
                // (empty) from failure (null).
                val data = response.data ?: listOf()
                _historyListState.emit(data)
            } else {
                _historyListState.emit(null)
            }
        }
    }

    /**
     * 在IO线程上报应用使用记录
     */
    fun saveAppLog(appId: String) {
        // Runs on Dispatchers.IO, unlike the other methods, which use viewModelScope's default
        // main dispatcher; the result is discarded.
        viewModelScope.launch(Dispatchers.IO) {
            serviceAppRepository.saveLog(appId)
        }
    }

    /**
     * 执行搜索操作
     * 支持分页和关键词搜索，更新搜索结果状态
     */
    fun search(spaceId: String, type: Int, keyword: String, pageNo: Int = 1) {
        // Requests page pageNo with a fixed page size of 10; page is reset to 1 on every call
        // regardless of pageNo.
        viewModelScope.launch {
            page = 1
            when (val response = searchRepository.globalSearch(
                GlobalSearchParam(
                    spaceId,
                    type,
                    keyword,
                    pageNo,
                    10
                )
            )) {
                is NetworkResult.Error -> {
                    // On error, observers and later collectors receive null as the current result.
                    _searchResultState.emit(null)
                }
                is NetworkResult.Success -> {
                    // Success with null data emits nothing, so the previously replayed result
                    // stays current.
                    response.data?.let {
                        _searchResultState.emit(it)
                    }
                }
            }
        }
    }

    /**
     * Starts at 0; each search call sets it to 1.
     */
    var page = 0
    companion object

    // 搜索标签页配置数据类
    inner class SearchTab(
        val text: String,  // 标签显示文本
        val order: Int,     // 标签排序标识
        val enabled: Boolean // 标签是否启用
    )


    // 搜索标签页列表
    val tabs = arrayListOf(
        SearchTab("综合", 1, true),
        SearchTab("联系人", 2, true),
        SearchTab("服务", 3, true),
        SearchTab("消息", 4, true),
        SearchTab("群组", 5, true),
        SearchTab("文档", 6, false),
        SearchTab("日程", 7, false)
    )

    /**
     * Selection state starting at 1, kept across configuration changes because it lives in the
     * ViewModel.
     */
    var tabIndex = 1

    // 私有可变数据流，用于发送删除搜索历史的结果信息
    private val _deleteResultState = MutableSharedFlow<Boolean>(
        replay = 1
    )

    /**
     * 删除全局搜索记录的结果状态
     */
    val deleteResultState = _deleteResultState.asSharedFlow()

    // 私有可变数据流，用于发送搜索结果信息
    private val _searchResultState = MutableSharedFlow<GlobalSearchResponse?>(
        replay = 1
    )

    /**
     * 搜索结果状态流，外部组件通过此流监听搜索结果变化
     */
    val searchResultState = _searchResultState.asSharedFlow()

    // 私有可变数据流，用于发送搜索历史列表信息
    private val _historyListState = MutableSharedFlow<List<*>?>(
        replay = 1
    )

    /**
     * 搜索历史列表状态流，外部组件通过此流监听历史列表变化
     */
    val historyListState = _historyListState.asSharedFlow()
}
