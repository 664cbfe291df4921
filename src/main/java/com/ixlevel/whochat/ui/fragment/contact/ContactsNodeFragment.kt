/*
 * Shows one node of a contacts tree: a horizontal breadcrumb of the nodes leading to it, and a
 * list of its child structures, areas and members, with grouped sticky headers and a letter side
 * bar. newInstance stores the node in the arguments. initView reads it, asks the view model to
 * open it and wires the adapters. initObserver then collects the view model's flows to fill the
 * lists, title, mode label and member count. A child click asks the host ContactsTreeV2Activity to
 * show a new node whose parent is this one. A breadcrumb click pops the fragment back stack by
 * node id.
 */
package com.ixlevel.whochat.ui.fragment.contact

import util.DensityUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ContactsNodeProvider
import app.adapter.ContactsStructureAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.decoration.SectionHeaderDecoration
import app.extensions.setGone
import app.extensions.setVisible
import app.util4.setThrottledClickListener

import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ContactsStructureBean
import com.ixlevel.whochat.databinding.FragmentContactsNodeBinding
import app.databinding.SingleTextBinding
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.activity.contact.ContactsTreeV2Activity
import com.ixlevel.whochat.ui.activity.user.UserInfoV2Activity
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.search.ContactsSearch
import com.ixlevel.whochat.ui.view.search.SearchResultController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BindingFragment

/**
 * Acts as the item click listener for structureAdapter, so onItemClick handles child rows, while
 * breadcrumb clicks are handled inside nodeAdapter.
 */
class ContactsNodeFragment : BindingFragment<FragmentContactsNodeBinding>(FragmentContactsNodeBinding::inflate), OnItemClickListener {

    /**
     * Set only in initView from the "arg_node" argument, and read by the click handlers that
     * initView registers. If the argument is missing, initView returns before setting it or
     * registering those handlers.
     */
    private lateinit var curContactsNodeBean: ContactsNodeBean

    private val viewModel: ContactsNodeViewModel by viewModel()

    /**
     * Breadcrumb adapter for the ancestor path. Its click handler turns a tap on an earlier node
     * into a back-stack pop, which relies on back-stack entries being named by nodeId.
     */
    private val nodeAdapter: ContactsNodeProvider = ContactsNodeProvider().apply {
        setOnItemClickListener { adapter, _, position ->
            val node = adapter.data.getOrNull(position) as? ContactsNodeBean ?: return@setOnItemClickListener
            // Tapping the node already shown does nothing.
            if (node == curContactsNodeBean) return@setOnItemClickListener
            if (node == ContactsNodeBean.rootNode) {
                // 根节点，直接关闭activity
                activity?.finish()
                return@setOnItemClickListener
            }
            // For a direct child of the root, pops inclusively the entry named by the following
            // node. For example, with root > A > B > C, tapping A pops B's entry and everything
            // above it, leaving A's page on top.
            if (node.parent == ContactsNodeBean.rootNode) {
                // 父节点是根节点时，连同下一个节点的页面一起出栈
                val primeNode = adapter.data.getOrNull(position + 1) as? ContactsNodeBean ?: return@setOnItemClickListener
                activity?.supportFragmentManager?.popBackStack(primeNode.nodeId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                return@setOnItemClickListener
            }
            // Flag 0 keeps the named entry. Tapping B in root > A > B > C removes only what lies
            // above B.
            activity?.supportFragmentManager?.popBackStack(node.nodeId, 0)
        }
    }

    /**
     * Inflated lazily because requireContext needs the fragment to be attached. It is added as the
     * single header view of structureAdapter.
     */
    private val memberCountBinding by lazy {
        SingleTextBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Runs l for the given node, unless nodeModel is 0 and the current user has no address info.
     * In that case it shows a dialog whose confirm button opens UserInfoV2Activity. The user info
     * is loaded on Dispatchers.Default, so in that branch l is invoked on that dispatcher rather
     * than on Main.
     */
    private fun blockSwitchNodeModel(bean: ContactsNodeBean, l: (ContactsNodeBean) -> Unit) {
        if (bean.nodeModel == 0) {
            lifecycleScope.launch(Dispatchers.Default) {
                val userInfo = UserInfo.instance.getCurUserInfo()
                if (userInfo?.addressInfo == null) {
                    // The dialog needs the main thread and an attached context.
                    withContext(Dispatchers.Main) {
                        MessageDialog(requireContext(), "请先添加地址信息", "暂无地址信息，请先添加地址信息即可切换成所在地区查看", "稍后再说", "去完善")
                            .withTitleStyle { it.textSize = 18.0f }
                            .withContentStyle { it.textSize = 16.0f }
                            .withCancelStyle { it.textSize = 16.0f }
                            .withConfirmStyle { it.textSize = 16.0f }
                            .withConfirmClick {
                                requireContext().startActivity(Intent(context, UserInfoV2Activity::class.java))
                            }
                            .show()
                    }
                } else {
                    l.invoke(bean)
                }
            }
        } else {
            l.invoke(bean)
        }
    }

    private val structureAdapter: ContactsStructureAdapter by lazy {
        ContactsStructureAdapter().apply {
            // The header shifts every adapter position by headerLayoutCount relative to
            // structureAdapter.data.
            addHeaderView(memberCountBinding.root)
            setOnItemClickListener(this@ContactsNodeFragment)
        }
    }

    // 是否可以滚动
    fun isScrollable(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val adapter = recyclerView.adapter ?: return false

        if (adapter.itemCount == 0) return false

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        return firstVisible > 0 || lastVisible < adapter.itemCount - 1
    }

    /**
     * Finds the first member whose year without its first two characters equals s (for example
     * "2019" becomes "19"), or whose area group equals s. The header count is added to turn the
     * data index into an adapter position, and offset 0 puts that row at the top. A letter with no
     * match leaves the list where it is.
     */
    private fun scrollToLetter(i: Int, s: String) {
        val items = structureAdapter.data
        val index = items.indexOfFirst { item ->
            if (item is ContactMemberData) {
                item.year?.drop(2) == s || item.area?.group == s
            } else false
        }
        if (index != -1) {
            val layoutManager = binding.recyclerview.layoutManager as? LinearLayoutManager ?: return
            layoutManager.scrollToPositionWithOffset(index + structureAdapter.headerLayoutCount, 0)
        }
    }

    override fun isKeyboardDismissEnabled() = true

    override fun initView() {
        // The key must match the one written by newInstance.
        val node = arguments?.getParcelable<ContactsNodeBean>("arg_node")
        if (node == null) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            return
        }
        this.curContactsNodeBean = node
        // Starts loading before the observers in initObserver collect the resulting flows.
        viewModel.openContactsNode(curContactsNodeBean)

        binding.toolBar.run {
            hideDivider()
            setNavigationOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        binding.searchLayout.run {
            searchPlugin = ContactsSearch(null)
            searchResultController = SearchResultController(this)
            setEditText(binding.etSearch)
        }
        binding.contactList.run {
            // Horizontal row used as the breadcrumb.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = nodeAdapter
        }
        binding.recyclerview.run {
            adapter = structureAdapter
            if (this.itemDecorationCount > 0) {
                for (i in 0 until this.itemDecorationCount) {
                    this.removeItemDecorationAt(i)
                }
            }
            // Header spacing is given in dp and converted to pixels for the decoration. All
            // position checks below index structureAdapter.data directly.
            this.addItemDecoration(object : SectionHeaderDecoration(DensityUtils.dp2px(requireContext(), 16f), DensityUtils.dp2px(requireContext(), 42f)) {
                override fun isSticky(position: Int): Boolean {
                    val item = structureAdapter.data.getOrNull(position)
                    if (item is ContactMemberData) {
                        // Only members with a type_os and either a year or an area keep a sticky
                        // header.
                        return item.type_os != null && (item.year != null || item.area != null)
                    }
                    return false
                }

                // A header is drawn where a member's group value differs from the previous item's.
                // For area values [X, X, Y], positions 0 and 2 are headers, since position 0 has
                // no previous item and null differs from X.
                override fun isHeaderPosition(position: Int): Boolean {
                    val cur = structureAdapter.data.getOrNull(position)
                    return if (isAreaMember(cur)) {
                        val pre = structureAdapter.data.getOrNull(position - 1) as? ContactMemberData
                        pre?.area?.value != (cur as? ContactMemberData)?.area?.value
                    } else if (isGraduationMember(cur)) {
                        val pre = structureAdapter.data.getOrNull(position - 1) as? ContactMemberData
                        pre?.year != (cur as? ContactMemberData)?.year
                    } else {
                        false
                    }
                }

                // True when the following item belongs to a different group, that is, this item is
                // the last of its group.
                override fun hasNextHeader(position: Int): Boolean {
                    val cur = structureAdapter.data.getOrNull(position)
                    return if (isAreaMember(cur)) {
                        val next = structureAdapter.data.getOrNull(position + 1) as? ContactMemberData
                        next?.area?.value != (cur as? ContactMemberData)?.area?.value
                    } else if (isGraduationMember(cur)) {
                        val next = structureAdapter.data.getOrNull(position + 1) as? ContactMemberData
                        next?.year != (cur as? ContactMemberData)?.year
                    } else {
                        false
                    }
                }

                // An area group shows its area value and a graduation group shows year plus "届",
                // for example "2019届". Anything else gets an empty title.
                override fun getHeaderTitle(position: Int): String {
                    val cur = structureAdapter.data.getOrNull(position)
                    return if (isAreaMember(cur)) {
                        (cur as? ContactMemberData)?.area?.value ?: ""
                    } else if (isGraduationMember(cur)) {
                        if (!(cur as? ContactMemberData)?.year.isNullOrEmpty()) {
                            "${(cur as? ContactMemberData)?.year}届"
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
            })
        }
        binding.sideBar.run {
            setType(1)
            setOnLetterChangedListener { i, s ->
                scrollToLetter(i,s)
            }
        }
        // Both the label and the icon switch the node model through the same address check.
        binding.tvNodeType.setThrottledClickListener() {
            blockSwitchNodeModel(curContactsNodeBean) {
                viewModel.switchNodeModel(it)
            }
        }

        binding.ivNodeType.setThrottledClickListener {
            blockSwitchNodeModel(curContactsNodeBean) {
                viewModel.switchNodeModel(it)
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.nodeModelFlow.collect {
                if (it == null) return@collect
                // The container shows only when supportAreaFlag is 1.
                binding.container.isVisible = it.supportAreaFlag == 1
                structureAdapter.replaceData(it.nodeContentList)
                // Deferred by about two frames (at 60 Hz, 1000/60 truncates to 16, giving 32 ms)
                // so the new data is laid out before isScrollable reads the visible positions. The
                // side bar appears only when there are at least two index entries and the list
                // overflows the screen.
                binding.recyclerview.postDelayed({
                    val indexList = it.indexList
                    if (indexList != null && indexList.size > 1 && isScrollable(binding.recyclerview)) {
                        binding.sideBar.setIndexList(indexList)
                        binding.sideBar.setVisible()
                    } else {
                        binding.sideBar.setGone()
                    }
                }, 2L * (1000 / requireActivity().windowManager.defaultDisplay.refreshRate).toLong())
            }
        }
        lifecycleScope.launch {
            viewModel.nodeNameFlow.collect { title ->
                if (title != null) {
                    binding.toolBar.setTitle(title)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.contactsFlow.collect {
                nodeAdapter.replaceData(it)
                if (!it.isNullOrEmpty()) {
                    // Scrolls to the last crumb so the current node stays in view.
                    binding.contactList.layoutManager?.scrollToPosition(it.size - 1)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.countFlow.collect { action ->
                binding.tvNodeType.text = when (action) {
                    // Action 0 offers switching to area and action 1 offers switching to
                    // graduation year. Any other value clears the label.
                    0 -> "切换成所在地区"
                    1 -> "切换成毕业年份"
                    else -> ""
                }
                // Reaching action 1 repeats the address check from blockSwitchNodeModel, showing
                // the same dialog when no address info exists.
                if (action == 1) {
                    withContext(Dispatchers.Default) {
                        val userInfo = UserInfo.instance.getCurUserInfo()
                        if (userInfo?.addressInfo == null) {
                            withContext(Dispatchers.Main) {
                                MessageDialog(requireContext(), "请先添加地址信息", "暂无地址信息，请先添加地址信息即可切换成所在地区查看", "稍后再说", "去完善")
                                    .withTitleStyle { it.textSize = 18.0f }
                                    .withContentStyle { it.textSize = 16.0f }
                                    .withCancelStyle { it.textSize = 16.0f }
                                    .withConfirmStyle { it.textSize = 16.0f }
                                    .withConfirmClick {
                                        requireContext().startActivity(Intent(context, UserInfoV2Activity::class.java))
                                    }
                                    .show()
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.totalCountFlow.collect {
                // isInvisible keeps the header's space when the count is null.
                memberCountBinding.root.isInvisible = it == null
                memberCountBinding.messageText.text = "共 $it 位联系人"
            }
        }
    }

    companion object {
        /**
         * Stores the node under "arg_node", which initView reads back.
         */
        fun newInstance(node: ContactsNodeBean): ContactsNodeFragment {
            return ContactsNodeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_node", node)
                }
            }
        }

        /**
         * Area grouping applies to members with type_os 0 and a non-null area.
         */
        private fun isAreaMember(cur: Any?): Boolean {
            return cur is ContactMemberData && cur.type_os == 0 && cur.area != null
        }

        /**
         * Graduation grouping applies to members with type_os 1 and a non-null year.
         */
        private fun isGraduationMember(cur: Any?): Boolean {
            return cur is ContactMemberData && cur.type_os == 1 && cur.year != null
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position is looked up in adapter.data and may be null, in which case none of the
        // branches runs.
        val item = adapter.data.getOrNull(position)
        // A structure child becomes a node keyed by its structureId, keeping its supportAreaFlag.
        // Both structure and area children inherit the current nodeModel and take the current node
        // as parent.
        if (item is ContactsStructureBean) {
            (activity as? ContactsTreeV2Activity)?.showNode(ContactsNodeBean(item.structureId, item.name, item.structureId,
                null, null, item.supportAreaFlag, curContactsNodeBean.nodeModel, curContactsNodeBean))
        } else if (item is AreaBean) {
            val areaCode = item.code
            // An area without a code cannot form a node id, so the click is ignored.
            if (areaCode == null) {
                return
            }
            (activity as? ContactsTreeV2Activity)?.showNode(ContactsNodeBean(areaCode, item.value, null,
                areaCode, item.level, 0, curContactsNodeBean.nodeModel, curContactsNodeBean))
        } else if (item is ContactMemberData) {
            // A member opens the user detail screen for the current spaceId.
            UserDetailActivity.launch(requireContext(), UserInfo.instance.spaceId, item.uid)
        }
    }

}
