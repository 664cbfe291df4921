/*
 * Lists the user's group sessions with a search panel, inside a forward or contact-select flow
 * whose state lives in two activity-scoped view models. setupViews fills the main list (rightList)
 * once from forwardViewModel and sends search-box edits to executeGroupSearch or resetGroupSearch.
 * initObserver collects the search status, search results, selection events and keywordState, and
 * applies each one to one of the two adapters. A tap on a row toggles its selection when
 * selectMode is 0 and opens the group chat otherwise. The selection collector reads
 * forwardViewModel.contractSelectViewModel, which setupViews links, and if that is still null when
 * the block runs, the collector does nothing.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BindingFragment
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.databinding.FragmentAllGropSessionBinding
import app.databinding.LoadingStateBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import app.contact2.ContactSelectEvent
import kotlinx.coroutines.launch
import messagepop.removeGroupSession
import app.res2.ResourceIds

/**
 * 我的全部群
 */
class MyAllGroupSessionFragment :
    BindingFragment<FragmentAllGropSessionBinding>(FragmentAllGropSessionBinding::inflate) {
    /**
     * Activity-scoped, so other fragments in the same activity share this instance and its search
     * and selection state.
     */
    private val forwardViewModel by activityViewModels<MessageForwardViewModel>()
    private val contractViewModel by activityViewModels<ContractSelectViewModel>()
    private val adapter by lazy {
        // Gets true only in selectMode 0, the mode in which taps toggle selection instead of
        // opening a chat.
        UiContactAdapter(contractViewModel.selectMode == 0)
    }
    /**
     * Adapter for search results in leftList, with the same tap rules as the main adapter.
     */
    private val searchAdapter by lazy {
        UiContactAdapter(contractViewModel.selectMode == 0).apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    ResourceIds.itemContent -> {
                        if (contractViewModel.selectMode != 0) {
                            this@MyAllGroupSessionFragment.openGroupChat(adapter, position)
                        } else {
                            this@MyAllGroupSessionFragment.toggleSelection(adapter, position)
                        }
                    }
                }
            }
        }
    }
    // Kept per view: a ViewStub cannot be inflated a second time, and setupViews forgets the
    // old view's binding so that a rebuilt view inflates its own stub.
    private var searchStatus: LoadingStateBinding? = null
    /**
     * Inflates the stub on first access and reuses the cached binding after that.
     */
    private val searchStatusBinding: LoadingStateBinding
        get() = searchStatus ?: LoadingStateBinding.bind(binding.emptyStub.inflate()).also { searchStatus = it }

    override fun setupViews() {
        /// region init view
        searchStatus = null
        // Links only when nothing is linked yet, so a view model set earlier is kept.
        if (forwardViewModel.contractSelectViewModel == null) {
            forwardViewModel.contractSelectViewModel = contractViewModel
        }
        binding.rightList.layoutManager = LinearLayoutManager(context)
        binding.rightList.adapter = adapter
        // Same tap handling as searchAdapter, but for the main list.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                ResourceIds.itemContent -> {
                    if (contractViewModel.selectMode != 0) {
                        this.openGroupChat(adapter, position)
                    } else {
                        this.toggleSelection(adapter, position)
                    }
                }
            }
        }

        val searchToolkit = binding.panel
        binding.leftList.adapter = searchAdapter
        searchToolkit.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit searches with the whole current text, so typing "ab" runs a search for "a"
            // and then for "ab". Empty text hides the clear control and resets the search.
            override fun afterTextChanged(s: android.text.Editable?) {
                val input = s?.toString()
                if (input.isNullOrEmpty()) {
                    searchToolkit.content.visibility = View.GONE
                    forwardViewModel.resetGroupSearch()
                } else {
                    searchToolkit.content.visibility = View.VISIBLE
                    forwardViewModel.executeGroupSearch(input)
                }
            }
        })
        searchToolkit.content.setOnClickListener {
            // Clearing the text also fires afterTextChanged with empty input.
            searchToolkit.etSearch.setText("")
            forwardViewModel.resetGroupSearch()
        }
        /// endregion

        /// region bind data
        adapter.setList(forwardViewModel.getGroupSearchSessionsOrEmpty())
        /// endregion
    }

    override fun initObserver() {
        this.lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED and restarts if the lifecycle
            // returns to that state.
            this@MyAllGroupSessionFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                forwardViewModel.groupSearchStatus.collect {
                    // 0: search reset, 1: search running, 2: search done
                    when (it) {
                        // Reset hides the loading view and the result list. The main list is left
                        // untouched.
                        0 -> {
                            searchStatusBinding.progressBar.visibility = View.GONE
                            searchStatusBinding.titleText.visibility = View.GONE
                            searchStatusBinding.detailText.visibility = View.GONE
                            searchStatusBinding.root.visibility = View.GONE
                            binding.leftList.visibility = View.GONE
                        }

                        1 -> {
                            // Shows the spinner only when no earlier results are listed, so a
                            // refined search keeps the old results on screen while it runs.
                            if(searchAdapter.data.size==0){
                                searchStatusBinding.progressBar.visibility = View.VISIBLE
                                searchStatusBinding.titleText.visibility = View.VISIBLE
                                searchStatusBinding.detailText.visibility = View.GONE
                                searchStatusBinding.root.visibility = View.VISIBLE
                            }
                        }

                        2 -> {
                            // Swaps the loading view for the result list after 50 ms.
                            searchStatusBinding.root.postDelayed({
                                searchStatusBinding.root.visibility = View.GONE
                                binding.leftList.visibility = View.VISIBLE
                            }, 50)
                        }
                    }
                }
            }
        }

        this.lifecycleScope.launch {
            this@MyAllGroupSessionFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                forwardViewModel.groupSearchResults.collect {
                    // Replaces the whole search list with each emitted result.
                    searchAdapter.setList(it)
                }
            }
        }

        this.lifecycleScope.launch {
            this@MyAllGroupSessionFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                forwardViewModel.contractSelectViewModel?.selectEventFlow?.collect {
                    // Only user, group and group-session payloads are matched against rows. Events
                    // without data are dropped.
                    if (it.data == null) return@collect
                    var changeIndex = -1
                    if (it.data is UserInfo
                        || it.data is GroupInfo
                        || (it.data is SessionEntity && it.data.isGroup)
                    ) {
                        // Updates rows in the main adapter only. Rows in searchAdapter are not
                        // refreshed here.
                        changeIndex = applySessionUpdate(it)
                    }
                    if (changeIndex != -1) {
                        adapter.notifyItemChanged(changeIndex)
                    }
                }
            }
        }

        this.lifecycleScope.launch {
            this@MyAllGroupSessionFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                forwardViewModel.keywordState.collect {
                    // Passes each keywordState value to removeGroupSession on the main adapter.
                    adapter.removeGroupSession(it)
                }
            }
        }

    }


    /**
     * Scans in order and sets isSelect on the first row whose SessionEntity.oppositeId equals
     * event.id, then returns that index; rows whose data is not a SessionEntity never match. For
     * example, with rows [A, B] and B.oppositeId == event.id, it returns 1. It returns -1 when
     * nothing matches.
     */
    private fun applySessionUpdate(event: ContactSelectEvent): Int {
        for (i in 0 until adapter.data.size) {
            val item = adapter.data[i]
            if ((item.data as? SessionEntity)?.oppositeId == event.id) {
                item.isSelect = event.isSelect
                return i
            }
        }
        return -1
    }

    // Handle selection logic
    private fun toggleSelection(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // A click from any other adapter type, or a position outside the data, is ignored.
        val uiAdapter = adapter as? UiContactAdapter ?: return
        val item = uiAdapter.data.getOrNull(position) ?: return
        val wasSelected = item.isSelect
        item.isSelect = !wasSelected
        // Rebinds just this row with the "notify" payload.
        adapter.notifyItemChanged(position, "notify")
        // Publishes the new state through the shared view model. If selectEventFlow carries it
        // back, applySessionUpdate sets the same value on the matching row.
        contractViewModel.emitSelectEvent(!wasSelected, item.data)
    }

    // Handle group chat navigation
    private fun openGroupChat(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Only rows holding a SessionEntity with a non-null sid navigate. The sid is passed as the
        // "group_id" argument.
        val session = (adapter as? UiContactAdapter)?.data?.getOrNull(position)?.data as? SessionEntity
        session?.sid?.let { groupId ->
            findNavController().navigate(
                ResourceIds.groupChatFragment,
                bundleOf("group_id" to groupId)
            )
        }
    }
}
