/*
 * Shows an organization-structure browser: a horizontal breadcrumb list of the path taken through
 * the tree, above a list of sub-structures and members of the current level. The injected view
 * model drives all navigation. Clicks on structures and breadcrumbs call into it, and the activity
 * collects its structures, members and count flows to refill both adapters, the member header and
 * the title. The back button and the toolbar navigation icon step up one breadcrumb level.
 * initView wires both adapters and the back callback, then starts the first load.
 */
package com.ixlevel.whochat.imkit.contact

import app.adapter.AddressBookTreeAdapter
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BindingActivity
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.databinding.ActivityMyStructsBinding
import app.databinding.SingleTextBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresNavViewModel
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import kotlinx.coroutines.launch
import app.contact2.TreeNavData
import org.koin.android.ext.android.inject
import app.res2.LayoutIds

/**
 *  企业架列表
 */
class MyStructsActivity : BindingActivity<ActivityMyStructsBinding>(
    ActivityMyStructsBinding::inflate
) {

    private val viewModel : MyStructuresNavViewModel by inject()

    private val navigationAdapter : NavigationAdapter by lazy {
        NavigationAdapter(LayoutIds.itemStructureNav).apply {
            // The last entry is checked first because it is the current level, so clicking it does
            // nothing; with a single breadcrumb, even position 0 is ignored. Otherwise position 0
            // closes the screen and any other entry navigates back to that level.
            setOnItemClickListener { adapter, _, position ->
                if (position == adapter.data.size -1){
                    return@setOnItemClickListener
                }
                if (position == 0){
                    this@MyStructsActivity.finish()
                }else{
                    (adapter.data.getOrNull(position) as? TreeNavData) ?.let(viewModel::navigationStructures)
                }
            }
        }
    }

    /**
     * 成员列表头
     */
    private val memberCountBinding by lazy { SingleTextBinding.inflate(LayoutInflater.from(this)) }

    /**
     * Clicks on a structure open it through the view model, and clicks on a member open its detail
     * page in the current space. Any other item type is ignored.
     */
    private val structureAdapter: AddressBookTreeAdapter by lazy {
        AddressBookTreeAdapter().apply {
            addHeaderView(memberCountBinding.root)
            setOnItemClickListener { adapter, view, position ->
                when(val value = adapter.data.getOrNull(position)){
                    is AddressBookTreeData.Structure -> {
                        viewModel.openStructures(value)
                    }
                    is ContactMemberData -> {
                        UserDetailActivity.launch(this@MyStructsActivity,UserInfo.instance.spaceId,value.uid)
                    }
                }
            }
        }
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            // The second-to-last breadcrumb is the parent of the current level. With fewer than
            // two entries, getOrNull returns null and the activity finishes. A parent whose id is
            // "-1" also finishes instead of navigating.
            val value = navigationAdapter.data.getOrNull(navigationAdapter.data.size -2)
            if (value ==null || value.id == "-1"){
                this@MyStructsActivity.finish()
            }else{
                viewModel.navigationStructures(value)
            }
        }
    }


    override fun initView() {
        binding.toolbar.hideDivider()
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Clearing the search field only redraws the breadcrumb list.
        binding.searchLayout.onClearListener = {
            navigationAdapter.notifyDataSetChanged()
        }
        
        binding.recyclerDirectoryNavigation.setAdapter(navigationAdapter)

        binding.recyclerFolderOrMember.setAdapter(structureAdapter)

        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        viewModel.loadMyStructures()
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collecting while at least CREATED keeps the lists updating even when the screen is
            // stopped. Collection ends on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED){
                viewModel.structures.collect {
                    // The title is the first breadcrumb's name, or empty for an empty list.
                    // Scrolling to the last index keeps the current level in view.
                    binding.toolbar.setTitle(it.firstOrNull() ?.name ?:"")
                    navigationAdapter.setList(it)
                    if (it.isNotEmpty()){
                        binding.recyclerDirectoryNavigation.layoutManager ?.scrollToPosition(it.size -1)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED){
                viewModel.members.collect {
                    structureAdapter.setList(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED){
                viewModel.count.collect {
                    memberCountBinding.messageText.text  = "共 $it 位联系人"
                }
            }
        }

        // The structure ids from this LiveData scope the search box.
        viewModel.structuresLiveData.observe(this){
            binding.searchLayout.setStructIds(it.map { value -> value.structureId })
        }
    }
}
