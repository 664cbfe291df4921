/*
 * Routes taps on search results. A user result opens a chat, an app result opens its web page and
 * logs the app, and a tap on a user's detail view opens that profile. Each of these taps then
 * saves the current search text to history, or an empty string when no text supplier is given.
 */
package search

import android.content.Context
import com.ixlevel.whochat.R
import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.web.WebActivity
import com.garbetra.base.utils.message.generateChatSessionId

/**
 * Opens a search result and records the current search text in the history.
 */
fun openResult(context: Context, data: Any?, viewModel: GlobalSearchViewModel, getSearchText: (() -> String)?) {
    // Data of any other type opens nothing, but the history is still recorded below.
    when (data) {
        is GlobalSearchResponse.SearchUser -> {
            // The session id comes from the current user's uid and the result's uid.
            UserChatActivity.launchBySid(context, generateChatSessionId(UserInfo.uid, data.uid))
        }
        is GlobalSearchResponse.SearchApp -> {
            WebActivity.openWeb(context, data.appUrl, data.appId)
            viewModel.saveAppLog(data.appId)
        }
    }
    viewModel.addHistory(UserInfo.instance.spaceId, 1, getSearchText?.invoke() ?: "")
}

fun SearchAdapter.bindClicks(viewModel: GlobalSearchViewModel, getSearchText: (() -> String)?) {

    // 跳转用户详情
    this.setOnItemChildClickListener { adapter, view, position ->
        if (view.id == R.id.user_detail) {
            // A non-user item at this position is ignored, and no history is recorded.
            val data = adapter.getItem(position) as? GlobalSearchResponse.SearchUser ?: return@setOnItemChildClickListener
            UserDetailActivity.launch(context, UserInfo.instance.spaceId, data.uid)
            viewModel.addHistory(UserInfo.instance.spaceId, 1, getSearchText?.invoke() ?: "")
        }
    }

    // 跳转搜索结果点击跳转
    this.setOnItemClickListener { adapter, _, position ->
        openResult(context, adapter.getItem(position), viewModel, getSearchText)
    }
}
