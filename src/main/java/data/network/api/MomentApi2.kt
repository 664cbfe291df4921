/*
 * Declares the moment-feed calls: publishing, listing, liking, bookmarking and choosing an
 * identity. Each takes one parameter object, except fetchIdentifyList, which takes none. Each
 * answers a NetworkResult.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.AddLikeParam
import com.ixlevel.whochat.data.network.dto.BookMarkListParam
import com.ixlevel.whochat.data.network.dto.BookMarkParam
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.data.network.dto.QueryMomentParam
import com.ixlevel.whochat.data.network.response.AddBookmarkResp
import com.ixlevel.whochat.data.network.response.AddLikeResp
import com.ixlevel.whochat.data.network.response.BookmarkResp
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.data.network.response.QueryMomentResp
import com.ixlevel.whochat.network.http.NetworkResult

interface MomentApi2 {
    /**
     * Shares BookMarkParam with removeBookmark, so the same object can undo a bookmark.
     */
    suspend fun addBookmark(param: BookMarkParam): NetworkResult<AddBookmarkResp>
    /**
     * Answers a typed AddLikeResp, where publishMoment answers only NetworkResult<Any>.
     */
    suspend fun commentAddLike(param: AddLikeParam): NetworkResult<AddLikeResp>
    /**
     * Uses BookMarkListParam, a different type from the BookMarkParam of addBookmark and
     * removeBookmark.
     */
    suspend fun getBookmarkList(param: BookMarkListParam): NetworkResult<BookmarkResp>
    /**
     * Takes no arguments and answers the same IdentifyBean list type as
     * ServerApi.fetchIdentifyList.
     */
    suspend fun fetchIdentifyList(): NetworkResult<List<IdentifyBean>>
    /**
     * Answers NetworkResult<Any>, so no typed body comes back from publishing.
     */
    suspend fun publishMoment(param: PublishMomentParam): NetworkResult<Any>
    /**
     * All query criteria travel inside QueryMomentParam; the response type is QueryMomentResp.
     */
    suspend fun queryMomentList(param: QueryMomentParam): NetworkResult<QueryMomentResp>
    /**
     * Answers the same AddBookmarkResp type as addBookmark, so both can share one result handler.
     */
    suspend fun removeBookmark(param: BookMarkParam): NetworkResult<AddBookmarkResp>
    /**
     * Takes a MomentSetIdentifyParam, a different type from ServerApi.setIdentify.
     */
    suspend fun setIdentify(param: MomentSetIdentifyParam): NetworkResult<Any>
}
