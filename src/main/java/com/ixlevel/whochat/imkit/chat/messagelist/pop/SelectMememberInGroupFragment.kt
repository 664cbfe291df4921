/*
 * Shows the members of the group named by the "group_id" argument, lets the user toggle each
 * member's selection, and filters them by name. A tap in either the full list or the search
 * results flips the item's flag and emits a select event through the activity-scoped
 * ContractSelectViewModel. The fragment also collects that view model's event flow to copy the
 * flag onto the matching member in the full list and redraw it. Search results are picked locally
 * from the loaded members, while the groupSearchStatus codes switch the loading stub and the
 * results list.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.model.UiContact
import app.contact2.ContactSelectEvent
import com.ixlevel.whochat.databinding.FragmentSelectMemberInGroupBinding
import app.databinding.LoadingStateBinding
import app.res2.ResourceIds
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ui.base.BindingFragment

class SelectMememberInGroupFragment : BindingFragment<FragmentSelectMemberInGroupBinding>(FragmentSelectMemberInGroupBinding::inflate) {
    /**
     * Scoped to the activity, so every fragment of that activity sharing this view model sees the
     * same select events.
     */
    private val selectViewModel: ContractSelectViewModel by activityViewModels()
    private val contactAdapter = UiContactAdapterForContactMember()
    private val messageForwardViewModel: MessageForwardViewModel by activityViewModels()
    override fun setupViews() {
        searchStatus = null
        // Without a group id nothing below runs: no adapters, click handlers or search watcher are
        // set.
        val groupId = arguments?.getString("group_id") ?: return

        // Stored only when still empty, so an instance set earlier keeps precedence;
        // setupListeners collects events from whatever instance is stored here.
        if (messageForwardViewModel.contractSelectViewModel == null) {
            messageForwardViewModel.contractSelectViewModel = selectViewModel
        }
        binding.recyclerSecondary.layoutManager = LinearLayoutManager(context)
        binding.recyclerSecondary.adapter = contactAdapter
        // The flag is flipped on the adapter's own item and redrawn with a payload, so only that
        // row rebinds.
        contactAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == ResourceIds.itemContent) {
                (adapter as? UiContactAdapterForContactMember)?.data?.getOrNull(position)?.let { item ->
                    item.isSelect = !item.isSelect
                    adapter.notifyItemChanged(position, "notify")
                    Log.d(
                        "dang",
                        " emitSelectEvent: selectViewModel: ${selectViewModel.hashCode()}"
                    )
                    // The emitted event comes back through MemberUpdateCollector, which writes the
                    // same flag onto the matching member and redraws that row again.
                    selectViewModel.emitSelectEvent(item.isSelect, item.data)
                }
            }
        }

        val searchBar = binding.includedLayout

        // First access here creates the lazy search adapter.
        binding.recyclerPrimary.adapter = searchAdapter

        searchBar.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Empty text hides the clear button and resets the search; any other text refills the
            // results from the members already loaded.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.isNullOrEmpty()) {
                    searchBar.content.visibility = View.GONE
                    messageForwardViewModel.resetSearch()
                } else {
                    searchBar.content.visibility = View.VISIBLE
                    // Matching is a case-sensitive substring test, so "an" keeps "Diana" but not
                    // "Anna"; members with a null name never match.
                    val filteredContacts = filterByName(p0.toString())
                    searchAdapter.setList(filteredContacts)

                }
            }
        })

        // Clearing the text also fires afterTextChanged with empty input, which hides this button.
        searchBar.content.setOnClickListener {
            searchBar.etSearch.setText("")
            messageForwardViewModel.resetSearch()
        }

        lifecycleScope.launch {
            // A null result leaves the member list as it was.
            val data = messageForwardViewModel.fetchGroupMember(groupId)
            data?.let { contactAdapter.setList(it) }
        }

    }

    /**
     * The result holds the same UiContact objects as the full list, so toggling a search row also
     * changes the member in the full list.
     */
    private fun filterByName(name: String): List<UiContact> {
        val result = mutableListOf<UiContact>()

        for (item in contactAdapter.data) {
            // Every item's data must be ContactMemberData, or the cast throws.
            if ((item.data as ContactMemberData).name?.contains(name) == true) {
                result.add(item)
            }
        }

        return result
    }

    /**
     * Its click handling matches the full list's handler, minus the log line.
     */
    private val searchAdapter by lazy {
        UiContactAdapterForContactMember().apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == ResourceIds.itemContent) {
                    (adapter as? UiContactAdapterForContactMember)?.data?.getOrNull(position)
                        ?.let { item ->
                            item.isSelect = !item.isSelect
                            adapter.notifyItemChanged(position, "notify")
                            selectViewModel.emitSelectEvent(item.isSelect, item.data)
                        }
                }
            }
        }
    }

    // Kept per view: a ViewStub cannot be inflated a second time, and setupViews forgets the
    // old view's binding so that a rebuilt view inflates its own stub.
    private var searchStatus: LoadingStateBinding? = null
    /**
     * The stub is inflated on first use and its binding cached in searchStatus.
     */
    private val searchStatusBinding: LoadingStateBinding
        get() = searchStatus ?: LoadingStateBinding.bind(binding.stub.inflate()).also { searchStatus = it }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Collection starts when the lifecycle reaches CREATED and is cancelled when it falls
            // below that.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                messageForwardViewModel.groupSearchStatus.collect(LoadingStateCollector(this@SelectMememberInGroupFragment))
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // If no select view model is stored yet, the safe call yields null and no events
                // are collected.
                messageForwardViewModel.contractSelectViewModel?.selectEventFlow?.collect(
                    MemberUpdateCollector(
                        this@SelectMememberInGroupFragment
                    )
                )
            }
        }
    }

    /**
     * Besides finding the first member whose uid equals the event id, this writes the event's
     * selection onto that member; -1 means no match.
     */
    private fun findItemIndex(item: ContactSelectEvent): Int {
        for (index in 0 until contactAdapter.data.size) {
            val oldItem = contactAdapter.data[index]

            if ((oldItem.data as ContactMemberData).uid == item.id) {
                oldItem.isSelect = item.isSelect
                return index
            }
        }
        return -1
    }

    private class MemberUpdateCollector(fragment: SelectMememberInGroupFragment) : FlowCollector<ContactSelectEvent> {
        private val fragment: SelectMememberInGroupFragment = fragment

        /**
         * Only UserInfo data and non-group SessionEntity data are looked up; null, group sessions
         * and any other type are ignored.
         */
        override suspend fun emit(newItem: ContactSelectEvent) {
            val itemValue = newItem.data;
            val index = when {
                (itemValue == null) -> -1
                itemValue is UserInfo -> fragment.findItemIndex(newItem)
                itemValue is SessionEntity -> if (itemValue.isGroup) -1 else fragment.findItemIndex(
                    newItem
                )

                else -> -1
            }
            if (index != -1) {
                // Redrawn without a payload, so the whole row rebinds.
                fragment.contactAdapter.notifyItemChanged(index)
            }
        }
    }

    private class LoadingStateCollector(fragment: SelectMememberInGroupFragment) : FlowCollector<Int> {
        private val fragment: SelectMememberInGroupFragment = fragment

        // 0 hides the search state and results, 1 shows loading while there are no results, 2 shows the results
        override suspend fun emit(value: Int) {
            // Reading searchStatusBinding in any branch inflates the stub if it has not been
            // inflated yet.
            when (value) {
                0 -> {
                    fragment.searchStatusBinding.progressBar.visibility = View.GONE
                    fragment.searchStatusBinding.detailText.visibility = View.GONE
                    fragment.searchStatusBinding.titleText.visibility = View.GONE
                    fragment.searchStatusBinding.root.visibility = View.GONE
                    // State 0 also hides the results list, not just the status views.
                    fragment.binding.recyclerPrimary.visibility = View.GONE
                }
                1 -> {
                    // Loading shows only over an empty result list, so results already on screen
                    // stay visible during a new search.
                    if (fragment.searchAdapter.data.size == 0) {
                        fragment.searchStatusBinding.progressBar.visibility = View.VISIBLE
                        fragment.searchStatusBinding.detailText.visibility = View.VISIBLE
                        fragment.searchStatusBinding.titleText.visibility = View.GONE
                        fragment.searchStatusBinding.root.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    // The swap to the results list runs 50 ms later on the stub's root view, not
                    // at once.
                    fragment.searchStatusBinding.root
                        .postDelayed({
                            fragment.searchStatusBinding.root.visibility = View.GONE
                            fragment.binding.recyclerPrimary.visibility = View.VISIBLE
                        }, 50)

                }
            }
        }
    }
}
