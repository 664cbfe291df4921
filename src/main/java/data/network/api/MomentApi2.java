package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddLikeParam;
import com.ixlevel.whochat.data.network.dto.BookMarkListParam;
import com.ixlevel.whochat.data.network.dto.BookMarkParam;
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam;
import com.ixlevel.whochat.data.network.dto.PublishMomentParam;
import com.ixlevel.whochat.data.network.dto.QueryMomentParam;

import async.Completion;

public interface MomentApi2 {
    /**
     * Shares BookMarkParam with removeBookmark, so the same object can undo a bookmark.
     */
    Object addBookmark(BookMarkParam bookMarkParam, Completion continuation);

    Object commentAddLike(AddLikeParam addLikeParam, Completion continuation);

    Object getBookmarkList(BookMarkListParam bookMarkListParam, Completion continuation);

    Object getMomentSettings(Completion continuation);

    Object publishMoment(PublishMomentParam publishMomentParam, Completion continuation);

    Object queryMomentList(QueryMomentParam queryMomentParam, Completion continuation);

    Object removeBookmark(BookMarkParam bookMarkParam, Completion continuation);

    /**
     * Takes a MomentSetIdentifyParam, a different type from ServerApi.setIdentify.
     */
    Object setIdentify(MomentSetIdentifyParam momentSetIdentifyParam, Completion continuation);
}
