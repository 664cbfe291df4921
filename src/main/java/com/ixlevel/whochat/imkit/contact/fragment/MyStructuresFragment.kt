/*
 * Shows one level of a structure tree: a horizontal breadcrumb built from a slash-separated id
 * path, and a list of child structures and contacts under a header that shows the contact count.
 * The fragment hands the path to the tree view model, which reports the path names, the rows and
 * the total through flows that initObserver renders. Tapping a structure navigates to a child copy
 * of this fragment with the path extended by one id, and tapping a breadcrumb pops back as many
 * levels as the path shrinks. In selection mode, taps toggle contacts within the select view
 * model's limit, and that view model's select events are mirrored back onto the rows.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import app.adapter.AddressBookTreeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.imkit.contact.getAbsoluteIdPath
import com.ixlevel.whochat.imkit.contact.getStructureId
import com.ixlevel.whochat.imkit.contact.isHideToolbar
import com.ixlevel.whochat.imkit.contact.isSelectEnabled
import ui.base.BindingFragment
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.databinding.FragmentMyStructuresBinding
import app.databinding.SingleTextBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresTreeViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresViewModel
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.contact2.UiContact
import event.BasicInfoUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class MyStructuresFragment : BindingFragment<FragmentMyStructuresBinding>(FragmentMyStructuresBinding::inflate) {

    private val treeViewModel by inject<MyStructuresTreeViewModel>()
    private val myStructuresViewModel by activityViewModels<MyStructuresViewModel>()
    private val contractSelectViewModel by activityViewModels<ContractSelectViewModel>()
    /**
     * Slash-separated structure ids from the root down to the shown level, for example "-1/10/25",
     * where "-1" is treated as the root segment. It is set from the arguments in initView and
     * replaced whenever openMyStructurePath reports a path.
     */
    private lateinit var absoluteIdPath: String

    private val navigationAdapter by lazy {
        NavigationAdapter(LayoutIds.itemStructureNavigation).apply {
            // The last breadcrumb is the level already shown, so a click on it does nothing.
            setOnItemClickListener { adapter,_, position ->
                if (position == adapter.data.size - 1) return@setOnItemClickListener
                // index of the slash that ends the clicked path segment
                var slashCount = -1
                // For "-1/10/25", position 0 matches the first slash (index 2, subPath "-1") and
                // position 1 matches the second slash (index 5, subPath "-1/10"). The predicate
                // stays true after the slash, but indexOfFirst stops at the slash itself.
                val endIndex = absoluteIdPath.indexOfFirst {
                    if (it == '/') {
                        slashCount++
                    }
                    slashCount == position
                }
                if (endIndex == -1) {
                    return@setOnItemClickListener
                }
                val subPath = absoluteIdPath.substring(startIndex = 0, endIndex = endIndex)
                // The root segment cannot be reached by popping, so it either opens the root
                // destination with the same arguments or closes the activity.
                if (subPath == "-1") {
                    if (arguments.isHideToolbar()) {
                        findNavController().navigate(ResourceIds.structuresRootAction, Bundle().apply {
                            putAll(arguments)
                            putString("absoluteIdPath", subPath)
                        })
                    }else{
                        requireActivity().finish()
                    }
                    return@setOnItemClickListener
                }
                // Levels are slash counts, so going from "-1/10/25" (2) to "-1/10" (1) pops one
                // destination.
                val currentLevel = absoluteIdPath.count {
                    it == '/'
                }
                val targetLevel = subPath.count {
                    it == '/'
                }
                repeat(currentLevel - targetLevel) {
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * This is inflated once and added as the list header, so row positions from the adapter's data
     * are offset by headerLayoutCount when notifying.
     */
    private val memberCountBinding by lazy {
        SingleTextBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private val structureAdapter by lazy {
        AddressBookTreeAdapter().apply {
            addHeaderView(memberCountBinding.root)
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.data.getOrNull(position)
                if (data is AddressBookTreeData.Structure) {
                    findNavController().navigate(
                        ResourceIds.structuresChildAction,
                        Bundle().apply {
                            putAll(arguments)
                            // Each child destination gets this path with one more id, which is
                            // what lets the breadcrumb map positions back to pop counts.
                            putString("absoluteIdPath", "$absoluteIdPath/${data.structureId}")
                            putString("structureId", data.structureId)
                        })
                }else if(data is ContactMemberData){
                    UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, data.uid)
                }else if(data is UiContact){
                    // Without a select box the contact opens its profile; with one, the tap
                    // toggles selection only when the row allows it.
                    if (!data.showSelectBox) {
                        UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, data.user.uid)
                    } else if (data.enableSelect) {
                        val selectSize = contractSelectViewModel.selectedIds.size
                        val maxCount = contractSelectViewModel.maxCount
                        // The limit blocks only adding: with maxCount 3 and 3 selected, tapping an
                        // unselected row shows the toast, while tapping a selected one still
                        // deselects it.
                        if (selectSize >= maxCount && !data.isSelect) {
                            OcegToast.showToast(
                                icon = DrawableIds.toastIcon,
                                message = "最多选择${maxCount}个"
                            )
                        } else {
                            data.isSelect = !data.isSelect
                            // The "notify" payload asks for a partial rebind of the row, and the
                            // header offset turns the data index into an adapter position.
                            adapter.notifyItemChanged(position + adapter.headerLayoutCount, "notify")
                            contractSelectViewModel.emitSelectEvent(data.isSelect, data.user)

                        }
                    }
                }
            }
        }
    }


    private val basicInfoUpdateEvent = object : BasicInfoUpdateListener {
        override fun onGroupUpdated(gid: String) { }

        override fun onUserUpdated(uid: String) {
            // Only a change to the current user triggers work, and only when that user is one of
            // the rows, as either a ContactMemberData or a base-model UserInfo.
            if (uid == UserInfo.uid) {
                val exists = structureAdapter.data.any {
                    val data = it
                    (data is ContactMemberData && data.uid == uid) || (data is com.garbetra.base.model.UserInfo && data.uid == uid)
                }
                if (!exists) return
                // Reloads the current level so the changed profile is shown, and keeps the path
                // the view model reports.
                treeViewModel.openMyStructurePath(absoluteIdPath) {
                    absoluteIdPath = it
                }
            }
        }
    }

    override fun initView() {
        // The listener is registered with this fragment as owner.
        ImCoreClient.instance.getImChangeListener().registerBasicInfoListener(this,basicInfoUpdateEvent)
        arguments.getAbsoluteIdPath()?.let {
            absoluteIdPath = it
        }
        // Without a path every later use of the lateinit field would throw, so the fragment leaves
        // right away.
        if (!::absoluteIdPath.isInitialized) {
            findNavController().popBackStack()
            return
        }

        // Sets the search scope to the structure from the arguments, or else to the root
        // structure's id from myStructuresViewModel, with "" when there is none.
        viewLifecycleOwner.lifecycleScope.launch {
            // 从上一个界面中获取结构Id
            val structId = arguments.getStructureId()
            if (structId != null) {
                binding.searchLayout.setStructId(structId)
            } else {
                val root = myStructuresViewModel.getMyStructures()
                binding.searchLayout.setStructId(root?.structureId ?: "")
            }
        }

        // 从上一个界面中获取结构Id
        val structId = arguments.getStructureId()
        // When the arguments carry a structure id, it is applied here as well, without waiting for
        // the coroutine above.
        if (structId != null) {
            binding.searchLayout.setStructId(structId)
        }
        val isSelectEnabled = arguments.isSelectEnabled()
        treeViewModel.multiSelect = isSelectEnabled
        // Each assignment happens only while the field is still null, so the first view model
        // handed to treeViewModel is kept. multiSelect is overwritten on every initView.
        if (treeViewModel.contractSelectViewModel == null) {
            treeViewModel.contractSelectViewModel = contractSelectViewModel
        }

        if (treeViewModel.myStructuresViewModel == null) {
            treeViewModel.myStructuresViewModel = myStructuresViewModel
        }

        binding.toolbar.apply {
            if (arguments.isHideToolbar()) {
                visibility = View.GONE
            }
            // 返回按钮
            setNavigationOnClickListener {
                // popBackStack returns false when there is nothing left to pop, and in that case
                // the activity is closed.
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
            hideDivider()
        }

        binding.searchLayout.apply {
            selectEnabled = isSelectEnabled
            // Clearing the search rebinds the breadcrumb.
            onClearListener = {
                navigationAdapter.notifyDataSetChanged()
            }
        }

        binding.recyclerDirectoryNavigation.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = navigationAdapter
            // The breadcrumb shows only when "isStartRoot" is true or absent. It is hidden when
            // there are no arguments at all, because the safe call then yields null.
            if (arguments?.getBoolean("isStartRoot", true) != true) {
                visibility = View.GONE
            }
        }

        binding.recyclerFolderOrMember.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = structureAdapter
        }
        // Loading starts only after both adapters are attached, and the view model may return a
        // normalised path that replaces the field.
        treeViewModel.openMyStructurePath(absoluteIdPath) {
            absoluteIdPath = it
        }

    }


    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The path is a list of names: the last one is the title, and the strip scrolls so
                // the current level stays visible.
                treeViewModel.pathFlow.collect {
                    binding.toolbar.setTitle(it.lastOrNull() ?: "")
                    navigationAdapter.setList(it)
                    if (it.isNotEmpty()) {
                        binding.recyclerDirectoryNavigation.layoutManager?.scrollToPosition(it.size - 1)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                treeViewModel.memberFlow.collect {
                    structureAdapter.setList(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                treeViewModel.totalFlow.collect {
                    // The count goes into the header row, not the toolbar.
                    memberCountBinding.messageText.text = "共 ${it} 位联系人"
                }
            }
        }

        // Unlike the collectors above, this one is not limited to STARTED; it runs for as long as
        // the fragment's lifecycleScope does.
        lifecycleScope.launch {
            contractSelectViewModel.selectEventFlow.collect {
                for ((index, value) in structureAdapter.data.withIndex()) {
                    if (value !is UiContact) continue
                    if (value.user.uid != it.id) continue
                    // A row already in the requested state is left alone, so it is not redrawn
                    // again.
                    if (value.isSelect != it.isSelect) {
                        value.isSelect = it.isSelect
                        withContext(Dispatchers.Main) {
                            structureAdapter.notifyItemChanged(index + structureAdapter.headerLayoutCount, "notify")
                        }
                    }
                    // Only the first row with a matching uid is updated, whether or not its state
                    // changed.
                    break
                }

            }
        }
    }
}
