/*
 * Lists recent chat sessions as forwarding targets, with a search box over them, and keeps row
 * checkmarks in step with a selection view model shared across the activity. initView binds two
 * adapters: session rows go to secondaryList and search results to primaryList. It also wires the
 * search field to messageForwardViewModel and requests the first session load. initObserver
 * collects the view-model flows: search status drives a stub-inflated loading view, results and
 * sessions refill the adapters, and selection events flip checkmarks. A tap on a row toggles its
 * flag and emits a select event into contractSelectViewModel, which may come back through
 * selectEventFlow.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BindingFragment
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import databinding.FragmentForwardRootBinding
import app.databinding.LoadingStateBinding
import app.databinding.SearchBarBinding
import app.contact2.ContactSelectEvent
import kotlinx.coroutines.launch
import messagepop.removeGroupSession
import app.chat.model.UiContact
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import app.res2.ResourceIds

class ForwardRootFragment :
    BindingFragment<FragmentForwardRootBinding>(FragmentForwardRootBinding::inflate) {

    /**
     * activityViewModels returns the instance owned by the activity, so every fragment of that
     * activity sees the same search, session and keyword state.
     */
    private val messageForwardViewModel by activityViewModels<MessageForwardViewModel>()
    private val contractSelectViewModel by activityViewModels<ContractSelectViewModel>()

    /**
     * A ViewStub can be inflated only once. The getter makes sure the stub of the current view is
     * inflated on first use and the bound result is reused for that view after that.
     */
    private var searchStatusOwner: FragmentForwardRootBinding? = null
    /**
     * The owner is compared by identity, so a binding cached for a destroyed view is never handed
     * out for a recreated one.
     */
    private var searchStatusCache: LoadingStateBinding? = null
    private val searchStatusBinding: LoadingStateBinding
        get() {
            val current = binding
            val cached = searchStatusCache
            if (cached != null && searchStatusOwner === current) return cached
            return LoadingStateBinding.bind(current.emptyStub.inflate()).also {
                searchStatusCache = it
                searchStatusOwner = current
            }
        }

    /**
     * Rows count as the same item when their session sid matches and as unchanged when they are
     * equal. Both casts assume every item wraps a SessionEntity; any other data throws
     * ClassCastException during diffing.
     */
    private val contactAdapter by lazy {
        UiContactAdapter().apply {
            setDiffConfig(
                BrvahAsyncDifferConfig.Builder(
                    object : DiffUtil.ItemCallback<UiContact>() {
                        override fun areItemsTheSame(oldItem: UiContact, newItem: UiContact): Boolean {
                            val oldSession = oldItem.data as SessionEntity
                            val newSession = newItem.data as SessionEntity
                            return oldSession.sid == newSession.sid
                        }

                        override fun areContentsTheSame(oldItem: UiContact, newItem: UiContact): Boolean {
                            return oldItem == newItem
                        }
                    }
                ).build()
            )
            setOnItemChildClickListener { adapter, view, position ->
                onContactChildClick(adapter, view, position)
            }
        }
    }

    /**
     * Has no diff config, so setList replaces the search rows without item diffing.
     */
    private val searchAdapter by lazy {
        UiContactAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                onContactChildClick(adapter, view, position)
            }
        }
    }


    /**
     * Shared by both adapters. Only clicks on the itemContent view count, and stale positions are
     * dropped by getOrNull. For an unselected row, selected becomes true, the row gets a partial
     * rebind with the "notify" payload, and (true, item.data) is emitted.
     */
    private fun onContactChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id != ResourceIds.itemContent) return
        val contactAdapter = adapter as? UiContactAdapter ?: return
        val item = contactAdapter.data.getOrNull(position) ?: return
        val selected = !item.isSelect
        item.isSelect = selected
        contactAdapter.notifyItemChanged(position, "notify")
        contractSelectViewModel.emitSelectEvent(selected, item.data)
    }

    /**
     * Scans the session rows in order and returns the index of the first whose oppositeId equals
     * event.id, after setting its flag. It returns -1 when nothing matches. It does not redraw the
     * row; the caller does.
     */
    private fun updateSelection(event: ContactSelectEvent) : Int {
        val count = contactAdapter.data.size
        for (index in 0 until count) {
            val item = contactAdapter.data[index]
            val entity = item.data as SessionEntity
            if (entity.oppositeId == event.id) {
                item.isSelect = event.isSelect
                return index
            }
        }
        return -1
    }

    override fun initView() {
        // An instance already stored on the forward view model is kept, and only a missing one is
        // filled in. The select-event collector reads this field.
        if (messageForwardViewModel.contractSelectViewModel == null) {
            messageForwardViewModel.contractSelectViewModel = contractSelectViewModel
        }
        Log.d("dev", "initView ---  selectViewModel.selectType :${contractSelectViewModel.selectType}")
        binding.secondaryList.layoutManager = LinearLayoutManager(context)
        binding.secondaryList.adapter = contactAdapter
        val header = binding.header

        binding.primaryList.adapter = searchAdapter

        header.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit. Null or empty text hides the clear control and resets the
            // search. Any other text shows the control and starts a new recent search with the
            // full keyword.
            override fun afterTextChanged(editable: Editable?) {
                val keyword = editable?.toString()
                if (keyword.isNullOrEmpty()) {
                    header.content.visibility = View.GONE
                    messageForwardViewModel.resetSearch()
                    return
                }
                header.content.visibility = View.VISIBLE
                messageForwardViewModel.executeRecentSearch(keyword)
            }
        })
        header.content.setOnClickListener {
            // setText("") also fires afterTextChanged with empty text, so resetSearch runs there
            // as well as in clearSearchTextOf.
            clearSearchTextOf(header)
        }
        binding.tagPanel.setOnClickListener {
            navigateToGroup()
        }
        binding.sortPanel.setOnClickListener {
            navigateToSelectContacts()
        }
        Log.d("dev", " selectViewModel.selectType :${contractSelectViewModel.selectType}")
        // Requests the first batch of recent sessions when the view is built. The rows arrive
        // later through sessionsState.
        messageForwardViewModel.fetchRecentSession(0)

    }

    private fun clearSearchTextOf(header: SearchBarBinding) {
        header.etSearch.setText("")
        messageForwardViewModel.resetSearch()
    }

    override fun initObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least CREATED, so it keeps going while the
            // fragment is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Status 0 hides the loading view and the result list. Status 1 shows the spinner
                // and detail text, but only while no results are listed. Status 2 hides the
                // loading view and shows the list.
                messageForwardViewModel.recentSearchStatus.collect { status ->
                    when (status) {
                        0 -> {
                            searchStatusBinding.progressBar.visibility = View.GONE
                            searchStatusBinding.detailText.visibility = View.GONE
                            searchStatusBinding.titleText.visibility = View.GONE
                            searchStatusBinding.root.visibility = View.GONE
                            binding.primaryList.visibility = View.GONE
                        }

                        1 -> {
                            // When results are already listed, they stay on screen during a
                            // refresh instead of being covered by the spinner.
                            if (searchAdapter.data.size == 0) {
                                searchStatusBinding.progressBar.visibility = View.VISIBLE
                                searchStatusBinding.detailText.visibility = View.VISIBLE
                                searchStatusBinding.titleText.visibility = View.GONE
                                searchStatusBinding.root.visibility = View.VISIBLE
                            }
                        }

                        2 -> {
                            // show data with 50ms delay
                            searchStatusBinding.root.postDelayed({
                                searchStatusBinding.root.visibility = View.GONE
                                binding.primaryList.visibility = View.VISIBLE
                            }, 50)
                        }
                    }
                }
            }
        }

        // Tied to the fragment's lifecycle rather than the view's, so results keep reaching
        // searchAdapter while no view exists.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                messageForwardViewModel.recentSearchResults.collect { recentSuggestions ->
                    searchAdapter.setList(recentSuggestions)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                messageForwardViewModel.sessionsState.collect { sessions ->
                    if (contractSelectViewModel.selectType == 0) {
                        contactAdapter.setList(sessions)
                    } else {
                        val personSessions = sessions.filter { !(it.data as SessionEntity).isGroup }
                        contactAdapter.setList(personSessions.toMutableList())
                    }
                    binding.tagPanel.isEnabled = sessions.any { (it.data as SessionEntity).isGroup }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // With no selection view model stored, or a null selectEventFlow, nothing is
                // collected for this lifecycle run.
                val viewModel = messageForwardViewModel.contractSelectViewModel ?: return@repeatOnLifecycle
                viewModel.selectEventFlow?.collect { event ->
                    val data = event.data ?: return@collect
                    // group sessions are only refreshed here when they get deselected
                    val index = when (data) {
                        is UserInfo, is GroupInfo, is ContactMemberData -> updateSelection(event)
                        is SessionEntity -> if (data.isGroup && !event.isSelect) updateSelection(event) else -1
                        else -> -1
                    }
                    // Only a row that matched the event is redrawn.
                    if (index != -1) {
                        contactAdapter.notifyItemChanged(index)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                messageForwardViewModel.keywordState.collect {
                    // Each keywordState emission is passed to removeGroupSession on the session
                    // adapter.
                    contactAdapter.removeGroupSession(it)
                }
            }
        }
    }


    private fun navigateToGroup() {
        Log.d("dev", " open group")
        // Opens the group destination with an empty argument bundle.
        findNavController().navigate(
            ResourceIds.openGroup, Bundle().apply {
            }
        )
    }

    private fun navigateToSelectContacts() {
        // Opens contact selection with its bar hidden and selection enabled, passed as two boolean
        // arguments.
        findNavController().navigate(
            ResourceIds.selectContacts, Bundle().apply {
                putBoolean("hideBar", true)
                putBoolean("selectEnabled", true)
            }
        )
    }

}
