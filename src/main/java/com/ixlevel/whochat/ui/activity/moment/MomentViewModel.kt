/*
 * Wraps the moment API for a screen: bookmark paging, adding and removing bookmarks, liking,
 * publishing and fetching moments. The suspend methods return the response data on success and
 * null or false otherwise, so callers decide how to show failure. fetchMoment instead runs in
 * viewModelScope and delivers its result through momentsLiveData. Bookmark paging keeps its
 * position in bookmarkPage, which only loadMoreBookmarks advances, and only after a successful
 * request.
 */
package com.ixlevel.whochat.ui.activity.moment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.BookMarkListParam
import com.ixlevel.whochat.data.network.dto.BookMarkParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.response.AddBookmarkResp
import com.ixlevel.whochat.data.network.response.AddLikeResp
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import data.network.api.MomentApi2

class MomentViewModel(
    private val momentRepository: MomentApi2
) : ViewModel(){

    private val _bookmarkFlow = MutableStateFlow(ArrayList<Any>())
    val bookmarkStateFlow: StateFlow<ArrayList<Any>> = _bookmarkFlow.asStateFlow()

    var momentPageSize = 20
    val bookmarkPageSize = 20
    val momentsLiveData = MutableLiveData<ArrayList<QueryMomentData2>?>()
    private val _momentsFlow = MutableStateFlow(emptyList<Any>())
    val momentsFlow: StateFlow<List<Any>> = _momentsFlow.asStateFlow()
    /**
     * Last bookmark page loaded successfully; it starts at 1, so a first non-refresh load asks for
     * page 2.
     */
    var bookmarkPage = 1

    suspend fun getBookmarkList(page: Int): List<Any>? {
        val param = BookMarkListParam(
            page = page,
            pageSize = bookmarkPageSize
        )
        val result = momentRepository.getBookmarkList(
            param = param
        )
        // A success with null data or a null list gives an empty list, so null is returned only on
        // failure and callers can tell an empty page from an error.
        if (result is NetworkResult.Success) {
            return result.data?.list ?: emptyList()
        } else {
            return null
        }
    }

    suspend fun addAndRemoveBookmark(add: Boolean, moment: String): AddBookmarkResp? {
        val param = BookMarkParam(
            targetId = moment
        )
        val result: NetworkResult<AddBookmarkResp> = if (add) {
            momentRepository.addBookmark(
                param = param
            )
        } else {
            momentRepository.removeBookmark(
                param = param
            )
        }
        // Any result that is not Success, and a Success with null data, both give null.
        return (result as? NetworkResult.Success)?.data
    }

    suspend fun commentAddLike(add: Boolean, commentId: String, type: String = "MOMENT"): AddLikeResp? {
        val addLikeParam = AddLikeParam(
            like = if (add) 1 else 0,
            spaceId = UserInfo.instance.spaceId,
            targetId = commentId,
            targetType = type,
            uid = UserInfo.uid
        )

        val result = momentRepository.commentAddLike(
            addLikeParam
        )
        return (result as? NetworkResult.Success)?.data
    }

    suspend fun publishMoment(param: PublishMomentParam): Boolean {
        val result = momentRepository.publishMoment(param)
        // Only Success counts; the response body is discarded.
        return result is NetworkResult.Success
    }

    fun fetchMoment(postId: String = "", page: Int = 1) {
        viewModelScope.launch {
            val queryMomentParam = QueryMomentParam(
                spaceId = UserInfo.instance.spaceId,
                userId = UserInfo.uid,
                viewType = "ALL",
                pageSize = momentPageSize,
                postId = postId,
                page = page.toString(),
                scrollDirention = 0
            )
            val result = momentRepository.queryMomentList(queryMomentParam)
            // A new list is built on each call, so observers receive only this page's items, not
            // the pages fetched before it.
            val momentList = ArrayList<QueryMomentData2>()
            if (result is NetworkResult.Success) {
                // A Success with null data still posts an empty list.
                result.data?.data?.let { momentList.addAll(it) }
                momentsLiveData.postValue(momentList)
            } else if (result is NetworkResult.Error) {
                momentsLiveData.postValue(null)
            }
        }
    }

    suspend fun loadMoreBookmarks(isRefresh: Boolean): List<Any>? {
        // Refresh resets to page 1; otherwise the counter moves on once the request succeeds, so a
        // refresh followed by two loads asks for page 3.
        val page = if (isRefresh) 1 else bookmarkPage + 1
        val list = getBookmarkList(page)
        if (list != null) bookmarkPage = page
        return list
    }
}
