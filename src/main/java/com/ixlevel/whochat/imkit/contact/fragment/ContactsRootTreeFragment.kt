/*
 * Shows the root of the contact directory: a list of units and contacts fed by ContactViewModel,
 * plus a horizontal strip of related contacts that leads into the root tree page. initView reads
 * the fragment arguments to set up the toolbar, search box and selection mode, passes the
 * selection settings to ContactViewModel, and then asks it to load the root data. initObserver
 * collects the view model flows that fill both lists and the toolbar subtitle. In select mode,
 * tapping a contact toggles it and reports the change to the activity-scoped
 * ContractSelectViewModel, and every select event it emits redraws the whole tree list.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContactRootAdapter
import app.contact2.UiContact
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.databinding.FragmentContactsRootTreeBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.adapter.RandomContactAdapter
import com.ixlevel.whochat.ui.fragment.contact.ContactViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.extensions.dpToPx
import app.util4.hideKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.ixlevel.whochat.imkit.contact.isSelectEnabled
import com.ixlevel.whochat.imkit.contact.isHideToolbar
import com.ixlevel.whochat.imkit.contact.getStructureId
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import ui.base.BindingFragment

/**
 * 联系人根目录树
 */
class ContactsRootTreeFragment :
    BindingFragment<FragmentContactsRootTreeBinding>(
        FragmentContactsRootTreeBinding::inflate
    ) {

    private val contactViewModel: ContactViewModel by activityViewModel()
    private val contractSelectViewModel by activityViewModels<ContractSelectViewModel>()

    internal val treeAdapter by lazy {
        ContactRootAdapter().apply {
            // A tap whose position is outside the data gives a null item, which matches no branch
            // and does nothing.
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data.getOrNull(position)
                when {
                    item is ContactMemberData -> {}
                    // A unit opens the next level of the structure tree, in the tree's page under the root's path.
                    item is AddressBookTreeData -> ClickNextListener(view, this@ContactsRootTreeFragment)(item.structureId)
                    // Structure entries take the same path as units and are opened by their own
                    // structureId.
                    item is AddressBookTreeData.Structure -> ClickNextListener(view, this@ContactsRootTreeFragment)(item.structureId)
                    item is UiContact -> {
                        if (item.showSelectBox) {
                            // Rows that show a box but are disabled ignore the tap entirely.
                            if (!item.enableSelect) {
                                return@setOnItemClickListener
                            }
                            // Deselecting is always allowed, and only a new selection is blocked
                            // at the limit: with maxCount 5 and five ids selected, tapping an
                            // unselected row shows the warning, while tapping a selected row
                            // clears it.
                            if (contractSelectViewModel.selectedIds.size >= contractSelectViewModel.maxCount && !item.isSelect ) {
                                OcegToast.showToast("最多选择${contractSelectViewModel.maxCount}个", R.drawable.ic_toast_warning)
                                return@setOnItemClickListener
                            }

                            item.isSelect = !item.isSelect

                            // The "notify" payload asks for a partial rebind of this one row, and
                            // the event emitted next also causes a full refresh through the
                            // collector in initObserver.
                            adapter.notifyItemChanged(position, "notify")
                            contractSelectViewModel.emitSelectEvent(item.isSelect, item.user)
                        } else {
                            // Without a select box, the tap opens the user's detail page in the
                            // current user's space.
                            UserDetailActivity.launch(
                              requireContext(),
                              UserInfo.instance.spaceId,
                              item.user.uid
                            )
                        }
                    }
                }
            }
        }
    }

    private val randomContactAdapter by lazy {
        RandomContactAdapterFactory()
    }


    private fun navigateToRootTree(view:View){
        view.hideKeyboard()
        // The incoming arguments are copied first so the selection and toolbar flags carry over,
        // and the later putString overrides any absoluteIdPath they held.
        findNavController().navigate(
            R.id.rootTreeFragment,
            Bundle().apply {
                // Opens the root tree destination at the top of the tree, the fixed path "-1".
                arguments?.let { putAll(it) }
                putString("absoluteIdPath", "-1")
            }
        )

    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {

        lifecycleScope.launch {
            contactViewModel.getStructureListFlow().collect {
                // A null or empty result clears the list instead of leaving the old rows.
                treeAdapter.setList(if (it.isNullOrEmpty()) arrayListOf() else it)
            }
        }

        lifecycleScope.launch{
            contactViewModel.rootTreeFlow.collect {
                // With no root tree yet, the subtitle is empty.
                binding.toolbar.setSubTitle(it?.name ?:"")
            }
        }

        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED. A null state is skipped, so
            // the defaults set in initView stay.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                contactViewModel.getRandomContactState().collect{
                    if(it == null){ return@collect  }


                    // A menu name from the state wins; otherwise the label falls back by the
                    // user's role, using the same texts that initView sets as the default.
                    binding.tvMyRelationHint.text = it.menuName ?:
                            if(!UserInfo.instance.isStudent){"我的部门同事"} else "我的班级同学"

                    it.members.also {
                        // The related strip is shown only with more than one member, so it is
                        // hidden for one and shown for two; a null list counts as zero.
                        binding.llRelative.isVisible = (it?.size  ?:0) > 1
                    }

                    randomContactAdapter.setList(it.members ?: emptyList())
                }
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            contractSelectViewModel.selectEventFlow.collect {
                // Any select event, including those from taps in this list, rebinds every row so
                // the selection marks match ContractSelectViewModel.
                launch { treeAdapter.notifyDataSetChanged() }
            }
        }

    }


    @SuppressLint("SetTextI18n")
    override fun initView() {

        binding.toolbar.apply {
            if (arguments.isHideToolbar()) {
                visibility = View.GONE
            }
            setNavigationOnClickListener {
                // popBackStack returns false when there is nothing left to pop, so back then
                // closes the whole activity.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }

            hideDivider()
        }

        // A missing structure id is passed as an empty string.
        binding.searchLayout.setStructId(arguments.getStructureId() ?: "")
        val  selectEnabled  =  arguments.isSelectEnabled()
        binding.searchLayout.selectEnabled = selectEnabled


        // Selectable mode, the already selected ids and the default user ids to exclude are all
        // set before loadRootContractDatas is called at the end of this method.
        contactViewModel.setSelectable(selectEnabled)
        // toList hands over a new list holding the ids selected at this moment.
        contactViewModel.setIncludedUids(contractSelectViewModel.selectedIds.toList())

        contactViewModel.setExcludedUids(contractSelectViewModel.defaultUserIds)

        // This default label is shown until the random contact state supplies a menu name.
        binding.tvMyRelationHint.text = if(!UserInfo.instance.isStudent){"我的部门同事"} else "我的班级同学"
        binding.llRelative.setOnClickListener {
            navigateToRootTree(it)
        }


        binding.recyclerRelative.apply {
            adapter = randomContactAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(ContactsItemDecoration())
        }



        //主列表
        binding.recyclerInternal.apply {
            layoutManager =  LinearLayoutManager(requireContext())
            adapter = treeAdapter
        }

        // The results arrive through the flows collected in initObserver.
        contactViewModel.loadRootContractDatas()
    }

    /**
     * Makes the strip's items overlap: every item except the first is pulled 14 dp to the left,
     * and all other edges get no spacing.
     */
    class ContactsItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: android.graphics.Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)

                //去除间隔

            outRect.top = 0
            // getChildAdapterPosition gives NO_POSITION (-1) for a view that is being removed, and
            // such a view also gets the negative offset.
            outRect.left = if (position==0) {
                0
            } else {
                -parent.context.dpToPx(14)
            }
                //去除底部间隔
            outRect.bottom = 0
            outRect.right = 0
        }
    }

}
