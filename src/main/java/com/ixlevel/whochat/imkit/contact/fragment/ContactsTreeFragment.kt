/*
 * Shows one level of an address-book structure tree, named by a slash-separated path of structure
 * ids from the fragment arguments, as a breadcrumb row over a list of sub-structures and contacts.
 * initView reads the path, sets up both lists and asks ContactTreeViewModel to load it, and
 * initObserver feeds that view model's flows into the breadcrumbs, the list and its count header.
 * Opening a sub-structure navigates with the path extended by one id, and a breadcrumb click pops
 * one back-stack entry per dropped level. Selection goes through the activity-scoped
 * ContractSelectViewModel, whose event flow keeps checkboxes in step across stacked levels.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AddressBookTreeAdapter
import com.ixlevel.whochat.imkit.contact.getAbsoluteIdPath
import com.ixlevel.whochat.imkit.contact.getStructureId
import com.ixlevel.whochat.imkit.contact.isHideToolbar
import com.ixlevel.whochat.imkit.contact.isSelectEnabled
import ui.base.BindingFragment
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.databinding.FragmentContactsTreeBinding
import app.databinding.SingleTextBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContactTreeViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.store.AddressBookStructureTreeStore
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.contact2.UiContact
import event.BasicInfoUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class ContactsTreeFragment : BindingFragment<FragmentContactsTreeBinding>(bindingFactory = {inflater,container,boolean ->
    FragmentContactsTreeBinding.inflate(inflater, container, boolean)
}) {

    // Scoped to this fragment, so each tree level loads its own path, while selectViewModel below
    // is shared by every level in the activity.
    private val treeViewModel: ContactTreeViewModel by viewModel()

    private val selectViewModel: ContractSelectViewModel by activityViewModels()

    private val selectionListener = object : BasicInfoUpdateListener {
        override fun onUserUpdated(uid: String) {
            //当前用户的信息变化时,重新加载当前路径
            if (uid == UserInfo.uid) {
                // Reloads only if the updated user actually appears in this list, as either a
                // ContactMemberData or a base UserInfo entry.
                structureAdapter.data.firstOrNull {
                    (it is ContactMemberData && it.uid == uid) || (it is com.garbetra.base.model.UserInfo && it.uid == uid)
                }?.let {
                    treeViewModel.loadPathData(absoluteIdPath)
                }
            }
        }

        // Group updates do not affect this list.
        override fun onGroupUpdated(gid: String) = Unit
    }

    // Structure ids from the root to this level, e.g. "r/a/b". It is set from the arguments in
    // initView, which the list callbacks rely on.
    private lateinit var absoluteIdPath:String

    // Returns the id after the last slash, or the whole string when there is no slash, because
    // lastIndexOf gives -1 and substring then starts at 0. For example, "r/a/b" gives "b", and
    // null or empty gives an empty string.
    fun leafStructureId(absoluteIdPath: String?): String {
        if (absoluteIdPath.isNullOrEmpty()) return ""
        return absoluteIdPath.substring(absoluteIdPath.lastIndexOf('/') + 1)
    }

    // Breadcrumb list whose item at position p stands for the path up to and including its
    // (p+1)-th id.
    private val navigationAdapter : NavigationAdapter by lazy {
        NavigationAdapter(LayoutIds.itemNavigation).apply {
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.data as List<String>
                if (position == data.size - 1) {
                    //最后的导航，点击无效
                    return@setOnItemClickListener
                }
                //第position个'/'所在的位置
                var slashCount = -1
                var index = -1
                // Finds the slash that ends the clicked level. For "r/a/b", position 0 stops at
                // the first slash (index 1) and position 1 at the second (index 3). A position
                // beyond the last slash leaves index at -1.
                for (i in absoluteIdPath.indices) {
                    if (absoluteIdPath[i] == '/') slashCount++
                    if (slashCount == position) {
                        index = i
                        break
                    }
                }
                if (index == -1)return@setOnItemClickListener
                // Prefix of the path up to the clicked level, e.g. "r/a" for position 1 of
                // "r/a/b".
                val targetRoute = absoluteIdPath.substring(0, index)
                // Compares the prefix with the store's current structure id to detect a jump to
                // the root level.
                val isRoot = targetRoute == AddressBookStructureTreeStore.getCurrentStructureId()
                if (isRoot) {
                    //返回root
                    if (arguments.isHideToolbar()) {
                        val navController = findNavController()
                        navController.navigate(ResourceIds.actionToRoot, Bundle().apply {
                            putAll(arguments)
                            putString("absoluteIdPath", targetRoute)
                            putString("structureId", leafStructureId(targetRoute))
                        })
                    } else {
                        //不是内嵌显示,直接退出
                        requireActivity().finish()
                    }
                    return@setOnItemClickListener
                }
                // Each level deeper adds one slash and one back-stack entry, so the slash
                // difference is the number of pops. Going from "r/a/b" (2 slashes) to "r/a" (1
                // slash) pops once.
                val fromSlashCount = absoluteIdPath.count { it == '/' }
                val targetSlashCount = targetRoute.count { it == '/' }
                val popStackCount = fromSlashCount - targetSlashCount
                for (i in 0 until popStackCount) {
                    findNavController().popBackStack()
                }

            }
        }
    }

    // Header row above the member list. It is inflated without a parent, attached through
    // addHeaderView, and its text is filled by the totalCountFlow collector.
    private val memberCountBinding by lazy {
        SingleTextBinding.inflate(LayoutInflater.from(requireContext()))
    }

    // Member list. The header shifts adapter positions, so item notifications add
    // headerLayoutCount to the data index.
    private val structureAdapter: AddressBookTreeAdapter by lazy {
        AddressBookTreeAdapter().apply {
            addHeaderView(memberCountBinding.root)
                setOnItemClickListener { adapter, _, position ->
                    val data = (adapter as AddressBookTreeAdapter).data.getOrNull(position)
                    if (data != null) {
                         // A structure entry opens the next level as a new destination, carrying
                         // the current arguments plus the extended path and its leaf id.
                         if (data is AddressBookTreeData.Structure) {
                            //点击下一级
                            val controller = findNavController()
                            controller.navigate(ResourceIds.actionToSubStructure, Bundle().apply {
                                putAll(arguments)
                                putString("absoluteIdPath", "${absoluteIdPath}/${data.structureId}")
                                putString("structureId",  data.structureId)
                            })
                        } else if (data is UiContact) {
                            // With no select box shown, the tap opens the contact's details. With
                            // one shown, only entries with enableSelect can toggle.
                            val shouldLaunch = !data.showSelectBox
                            if (shouldLaunch) {
                                //点击
                                UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, data.user.uid)
                            } else if (data.enableSelect) {
                                // Selecting is refused once maxCount is reached, but deselecting
                                // an already selected entry is still allowed.
                                if (selectViewModel.selectedIds.size>= selectViewModel.maxCount && !data.isSelect){
                                    OcegToast.showToast("最多选择${selectViewModel.maxCount}个", DrawableIds.maxSelectTip)
                                }else{
                                    // The item is flipped and redrawn here before the event is
                                    // emitted to the shared view model.
                                    data.isSelect = !data.isSelect
                                    adapter.notifyItemChanged(position + adapter.headerLayoutCount, "notify")
                                    selectViewModel.emitSelectEvent(data.isSelect,data.user)
                                }
                            }

                        }
                        else if (data is ContactMemberData) {
                            UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, data.uid)
                        }

                     }
                    }
        }
    }

    override fun initView() {
        ImCoreClient.instance.getImChangeListener().registerBasicInfoListener(this,selectionListener)
        val initIdPath = arguments.getAbsoluteIdPath()

        if (initIdPath != null){
            absoluteIdPath = initIdPath
        }

        // Without a path there is nothing to show, so this level is popped and setup stops.
        if (!this@ContactsTreeFragment::absoluteIdPath.isInitialized){
            findNavController().popBackStack()
            return
        }
        // With no arguments the id comes from the last path segment. Otherwise the structureId
        // argument is used, or an empty string when it is absent.
        var structId: String
        if (arguments == null) {
            structId = leafStructureId(absoluteIdPath)
        } else {
            structId = arguments.getStructureId()?:""
        }
        binding.searchLayout.setStructId(structId)
        val isSelectMode = arguments.isSelectEnabled()
        treeViewModel.selectMode = isSelectMode
        // Seeds the view model with the shared selection and the default user ids so freshly
        // loaded items reflect them.
        treeViewModel.setCheckedIds(selectViewModel.selectedIds.toList())
        treeViewModel.setDisabledIds(selectViewModel.defaultUserIds)
        val toolbar = binding.toolbar
        if (arguments.isHideToolbar()) {
            toolbar.visibility = View.GONE
        }
        // Back pops one level, and closes the activity when the back stack has nothing left to
        // pop.
        toolbar.setNavigationOnClickListener {
            if (findNavController().popBackStack()) {
            } else {
                requireActivity().finish()
            }
        }
        toolbar.hideDivider()
        val searchLayout = binding.searchLayout
        searchLayout.selectEnabled = isSelectMode
        searchLayout.onClearListener = {
            //清除了
            navigationAdapter.notifyDataSetChanged()
        }
        binding.recyclerDirectoryNavigation.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = navigationAdapter
            // Breadcrumbs show unless isStartRoot is explicitly false; a missing flag counts as
            // true.
            if (arguments?.getBoolean("isStartRoot", true) != true)visibility = View.GONE
        }
        binding.recyclerFolderOrMember.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = structureAdapter
        }
        // The result arrives through the flows collected in initObserver.
        treeViewModel.loadPathData(absoluteIdPath)
    }


    override fun initObserver() {
        lifecycleScope.launch {
            // Each of the first three collectors is cancelled when the fragment drops below
            // STARTED and relaunched when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                treeViewModel.structureListFlow.collect {
                    // The last path name becomes the title, and the breadcrumb row scrolls to its
                    // end so the current level stays visible.
                    binding.toolbar.setTitle(it.lastOrNull()?:"")
                    navigationAdapter.setList(it)
                    if (it.isNotEmpty()) {
                        binding.recyclerDirectoryNavigation.layoutManager?.scrollToPosition(it.size-1)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                treeViewModel.memberEventsFlow.collect {
                    structureAdapter.setList(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                treeViewModel.totalCountFlow.collect {
                    //显示
                    memberCountBinding.messageText.text = "共 $it 位联系人"
                }
            }
        }
        // Runs on Main for the whole fragment lifetime rather than only while started, so the
        // adapter list is read and updated on the same thread as other list changes.
        lifecycleScope.launch(Dispatchers.Main){
            selectViewModel.selectEventFlow.collect { selectEvent ->
                for ((index, item) in structureAdapter.data.withIndex()) {
                    val uiContact = item as? UiContact
                    if (uiContact == null || uiContact.user.uid != selectEvent.id) continue
                    // Only a differing state is written and redrawn, so an event this level
                    // emitted itself, already applied by the click handler, causes no second
                    // redraw.
                    if (uiContact.isSelect != selectEvent.isSelect) {
                        uiContact.isSelect = selectEvent.isSelect
                        withContext(Dispatchers.Main) {
                            structureAdapter.notifyItemChanged(index + structureAdapter.headerLayoutCount, "notify")
                        }
                    }
                    break
                }
            }
        }

    }

}
