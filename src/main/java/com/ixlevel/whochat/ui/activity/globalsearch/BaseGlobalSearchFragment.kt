/*
 * Serves as the base for the global search tab fragments. Each subclass supplies a search type,
 * and the default search sends the keyword, the current user's space id and that type to the
 * injected view model.
 */
package com.ixlevel.whochat.ui.activity.globalsearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import com.ixlevel.whochat.store.UserInfo
import org.koin.android.ext.android.inject
import ui.base.BindingFragment

abstract class BaseGlobalSearchFragment<VB : ViewBinding>(blockBinding: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BindingFragment<VB>(blockBinding) {

    val viewModel: GlobalSearchViewModel by inject()

    var selectedIndex: Int = -1

    abstract val searchType: Int

    open fun search(keyword: String) {
        viewModel.search(spaceId = UserInfo.instance.spaceId, type = searchType, keyword = keyword)
    }
}
