package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddLikeParam;
import com.ixlevel.whochat.data.network.dto.BookMarkListParam;
import com.ixlevel.whochat.data.network.dto.BookMarkParam;
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam;
import com.ixlevel.whochat.data.network.dto.PublishMomentParam;
import com.ixlevel.whochat.data.network.dto.QueryMomentParam;

import kotlin.coroutines.Continuation;

public interface MomentApi2 {
    /**
     * Shares BookMarkParam with removeBookmark, so the same object can undo a bookmark.
     */
    Object addBookmark(BookMarkParam bookMarkParam, Continuation continuation);

    Object commentAddLike(AddLikeParam addLikeParam, Continuation continuation);

    Object getBookmarkList(BookMarkListParam bookMarkListParam, Continuation continuation);

    Object getMomentSettings(Continuation continuation);

    Object publishMoment(PublishMomentParam publishMomentParam, Continuation continuation);

    Object queryMomentList(QueryMomentParam queryMomentParam, Continuation continuation);

    Object removeBookmark(BookMarkParam bookMarkParam, Continuation continuation);

    /**
     * Takes a MomentSetIdentifyParam, a different type from ServerApi.setIdentify.
     */
    Object setIdentify(MomentSetIdentifyParam momentSetIdentifyParam, Continuation continuation);
}
