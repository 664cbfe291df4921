/*
 * Builds the contacts tab: a toolbar, a search entry, external-contact entries, a horizontal strip
 * of contacts from RandomContactAdapterV2 and a vertical list of structures and members.
 * setupViews checks the user's space first; an invalid space gets a reduced layout, while a valid
 * one wires both lists and then calls reloadWhenConnected. reloadWhenConnected either asks the
 * activity-scoped ContactViewModel to load root data now or waits for connectivity. initObserver
 * feeds view-model flows into the adapters and the structure title, partly through helper lambda
 * classes that receive this fragment. The networkListener field is shared by waitForNetwork and
 * onDestroyView, which releases it.
 */
package com.ixlevel.whochat.ui.fragment.contact

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import com.blankj.utilcode.util.NetworkUtils
import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.contact.ContactTreeActivity
import com.ixlevel.whochat.imkit.contact.MyStructsActivity
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.contact.ContactsTreeV2Activity
import com.ixlevel.whochat.ui.activity.contact.ExternalContactActivity
import com.ixlevel.whochat.ui.activity.contact.NewExternalMemberActivity
import com.ixlevel.whochat.ui.activity.globalsearch.GlobalSearchActivity
import com.ixlevel.whochat.ui.adapter.ContactMultiAdapter
import com.ixlevel.whochat.ui.adapter.RandomContactAdapterV2
import com.ixlevel.whochat.utils.addAiFunction
import com.ixlevel.whochat.utils.setStyle3
import config.AppFeatures
import com.ixlevel.whochat.databinding.FragmentContactsBinding
import app.extensions.dp
import helper.ViewUtils
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import resources.R
import app.extensions.setGone
import app.extensions.setVisible

class ContactFragment : BindingFragment<FragmentContactsBinding>(FragmentContactsBinding::inflate) {

    /**
     * Scoped to the host activity through Koin, so the loaded data outlives this fragment's view
     * and is shared with anything else in that activity using the same view model.
     */
    internal val viewModel: ContactViewModel by activityViewModel()
    private val contactAdapter: ContactMultiAdapter by lazy {
        ContactMultiAdapter().apply {
            // The position is checked against adapter.data, so a click that lands after the list
            // has shrunk does nothing. Only ContactMemberData and AddressBookTreeData.Structure
            // items react; any other item type is ignored.
            setOnItemClickListener { adapter, view, position ->
                if (adapter.data.getOrNull(position) != null) {
                    val item = adapter.data.getOrNull(position)
                    val clickNext: (String) -> Unit = { structureId ->
                        ViewUtils.handleClick(view)
                        ContactTreeActivity.start(
                            requireContext(),
                            AddressBookStructureTreeStore.getCurrentStructureId() + "/" + structureId,
                            structureId,
                            false
                        )
                    }
                    if (item is ContactMemberData) {
                        // Opens the clicked member's card in my space.
                        UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, item.uid)
                    } else if (item is AddressBookTreeData.Structure) {
                        ViewUtils.handleClick(view)
                        val intent = Intent(requireContext(), ContactsTreeV2Activity::class.java)
                        // structureId is passed as both the first and third constructor arguments.
                        // The parent is the shared root node, so the opened tree screen receives
                        // this structure as a child of that root.
                        intent.putExtra(
                            "arg_node",
                            ContactsNodeBean(
                                item.structureId,
                                item.name,
                                item.structureId,
                                null,
                                null,
                                item.supportAreaFlag,
                                parent = ContactsNodeBean.rootNode
                            )
                        )
                        requireContext().startActivity(intent)
                    }
                }
            }
        }
    }
    internal val randomContactAdapter: RandomContactAdapterV2 by lazy { RandomContactAdapterV2() }
    /**
     * Non-null only while waiting for connectivity. waitForNetwork uses it to avoid registering a
     * second listener.
     */
    private var networkListener: NetworkUtils.OnNetworkStatusChangedListener? = null

    override fun initObserver() {
        lifecycleScope.launch {
            // A null or empty result becomes a new empty list, so setList always gets a non-null
            // list and the previous rows are cleared.
            viewModel.getStructureListFlow().collect { contacts ->
                contactAdapter.setList(if (contacts.isNullOrEmpty()) arrayListOf() else contacts)
            }
        }

        lifecycleScope.launch {
            viewModel.rootTreeFlow.collect { treeData ->
                binding.tvStruct.text = treeData?.name ?: ""
            }
        }

        lifecycleScope.launch {
            // With CREATED, the count collection runs from creation until destruction and is not
            // paused while stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED, ContactCountCollectLambda(this@ContactFragment))
        }

        lifecycleScope.launch {
            // With RESUMED, loading-state collection is cancelled on pause and restarted on each
            // resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED, ContactLoadingStateLambda(this@ContactFragment))
        }

        lifecycleScope.launch {
            // debounce(5000L) emits only after five quiet seconds. For example, pulses at 0 s, 2 s
            // and 4 s produce a single refresh at about 9 s.
            viewModel.pulseEvents.map { true }
                .debounce(5000L)
                .collect(ContactRefreshEmitter(this@ContactFragment))
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED, ContactRandomModelCollectLambda(this@ContactFragment))
        }
    }

    override fun setupViews() {
        binding.toolbar.setStyle3(this, getString(R.string.contactsTitle))
        // The AI toolbar action is added only when the feature flag is on.
        if (AppFeatures.isAiEnabled()) {
            binding.toolbar.addAiFunction(requireContext(), lifecycleScope)
        }
        binding.etSearch.setOnClickListener(::onSearchClick)
        binding.llContactOut.setOnClickListener(::onExternalContactClick)
        binding.llContactNew.setOnClickListener(::onNewMemberClick)

        // Without a space there is no organisation to show, only the external contacts; this path
        // never starts a contact load.
        if (UserInfo.instance.isSpaceInvalid()) {
            showStructureView()
        } else {
            setupRecyclerViews()
        }
    }

    private fun showStructureView() {
        // Hides the relationship strip, the structure title and the contact list, so only the
        // external-contacts entry is shown.
        binding.ctlRelative.setGone()
        binding.tvStruct.setGone()
        binding.recyclerContact.setGone()
        binding.llContactOut.setVisible()
    }

    private fun setupRecyclerViews() {
        binding.recyclerRelative.apply {
            adapter = randomContactAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The overlap decoration is added only here. The vertical contact list keeps normal
            // spacing.
            addItemDecoration(ItemSpacingDecoration())
        }

        binding.ctlRelative.setOnClickListener(::onMyStructsClick)

        binding.recyclerContact.apply {
            adapter = contactAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // This runs only after both adapters are attached, so loaded data has somewhere to go.
        reloadWhenConnected()
    }

    /**
     * When offline, nothing loads now. The load is deferred to the network listener registered by
     * waitForNetwork.
     */
    internal fun reloadWhenConnected() {
        if (NetworkUtils.isConnected()) {
            loadContacts()
        } else {
            waitForNetwork()
        }
    }

    private fun loadContacts() {
        viewModel.loadRootContractDatas()
    }

    // Loads once the network comes back, then stops listening.
    private fun waitForNetwork() {
        // A refresh while already waiting keeps the one listener, which onDestroyView releases.
        if (networkListener != null) return
        val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                // The listener unregisters itself before loading, so later connectivity changes do
                // not trigger further reloads.
                NetworkUtils.unregisterNetworkStatusChangedListener(this)
                // The field is cleared only if it still points to this listener, so a newer
                // listener is not lost.
                if (networkListener === this) networkListener = null
                loadContacts()
            }

            // Disconnection is ignored. The listener simply keeps waiting for the next connection.
            override fun onDisconnected() {}
        }
        networkListener = listener
        NetworkUtils.registerNetworkStatusChangedListener(listener)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so a pending listener cannot call loadContacts after the
        // view is gone.
        networkListener?.let { NetworkUtils.unregisterNetworkStatusChangedListener(it) }
        networkListener = null
        super.onDestroyView()
    }

    private fun onSearchClick(v: View) {
        GlobalSearchActivity.start(requireActivity(), 1)
    }

    private fun onMyStructsClick(v: View) {
        requireActivity().startActivity(Intent(requireContext(), MyStructsActivity::class.java))
    }

    private fun onNewMemberClick(v: View) {
        NewExternalMemberActivity.start(requireActivity())
    }

    private fun onExternalContactClick(v: View) {
        ExternalContactActivity.start(requireContext())
    }

    // Makes every item after the first overlap its predecessor by 16dp.
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: android.graphics.Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // The first item has no offset, and every later item is shifted left by 16dp converted
            // to pixels. At density 2, position 0 gets a left offset of 0, and position 3 gets -32
            // px.
            val negOffset = if (parent.getChildAdapterPosition(view) == 0) 0 else -parent.context.dp(16)
            outRect.left = negOffset
        }
    }
}
