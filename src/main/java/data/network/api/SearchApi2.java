package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddSearchHistoryParam;
import com.ixlevel.whochat.data.network.dto.GlobalSearchParam;

import async.Completion;

public interface SearchApi2 {
    Object addSearchHistory(AddSearchHistoryParam addSearchHistoryParam, Completion continuation);

    /**
     * Takes no arguments other than the Completion.
     */
    Object clearSearchHistory(Completion continuation);

    Object getSearchHistory(Completion continuation);

    Object globalSearch(GlobalSearchParam globalSearchParam, Completion continuation);
}
