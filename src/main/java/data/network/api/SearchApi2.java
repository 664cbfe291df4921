package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam;
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam;

import kotlin.coroutines.Continuation;

public interface SearchApi2 {
    Object addSearchHistory(AddSearchHistoryParam addSearchHistoryParam, Continuation continuation);

    /**
     * Takes no arguments other than the Continuation.
     */
    Object clearSearchHistory(Continuation continuation);

    Object getSearchHistory(Continuation continuation);

    Object globalSearch(GlobalSearchParam globalSearchParam, Continuation continuation);
}
