/*
 * Shows a schedule's participants in a vertical RecyclerView under a title that counts them.
 * setupViews reads the passed users and the owner id from the arguments. An empty user array means
 * the view model's members are shown and can be deleted; otherwise the passed users are shown
 * without delete buttons. A delete updates the view model first, then the title and the list from
 * its members. Back presses and toolbar navigation both go through finishActivity.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.addCallback
import ui.base.BindingFragment
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.utils.setStyle4
import databinding.FragmentScheduleMembersBinding
import org.koin.android.ext.android.inject
import app.res2.ResourceIds

class ScheduleMembersFragment : BindingFragment<FragmentScheduleMembersBinding>(FragmentScheduleMembersBinding::inflate) {

    /**
     * The members list edited by deletions belongs to this injected view model, not to the
     * adapter.
     */
    private val viewModel: ScheduleViewModel by inject()

    private  val adapter = ScheduleMembersAdapter().apply {
        setOnItemChildClickListener { adapter, view, position ->//点击事件
            if(view.id == ResourceIds.deleteButton){
                Log.d("Varek", " setOnItemChildClickListener -- ${position}")
                // The adapter position is used as an index into the view model's members, and the
                // adapter list is reset from that list right after.
                viewModel.deleteMember(position)
                updateTitle(viewModel.members.size)
                setList(viewModel.members)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * True when no users were passed, meaning the view model's members are shown and editable.
     */
    var emptyMembers = false

    override fun setupViews() {
        val users = arguments?.getParcelableArray("user_list")?.toList() as List<ScheduleUser>
        val owner = arguments?.getString("owner_id")
        adapter.setOwnerId(owner ?: "")
        emptyMembers = users.isEmpty()
        adapter.setEditable(emptyMembers)
        val displayMembers = if(users.isEmpty()) viewModel.members else users
        initToolbar(displayMembers.size)
        showMembers(displayMembers.toMutableList())

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            Log.d("Varek", "doOnBackPressed")
            finishActivity()
        }

    }

    private fun updateTitle(membersCount: Int) {
        binding.toolbar.setTitle(formatTitle(membersCount))
    }

    private fun  showMembers(members:List<Any>){
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setList(members)

    }

    private fun initToolbar(membersCount: Int) {
        binding.toolbar.setStyle4(formatTitle(membersCount)) {
            Log.d("Varek", "initToolbar")
            finishActivity()
        }
    }

    override fun setupListeners() {
    }

    private fun formatTitle(membersCount: Int): String {
        // For example, 3 members give the title 参与者(3).
        return "参与者(${membersCount})";
    }

    /**
     * This assumes the host activity is CreateScheduleActivity; leaving clears its fragments
     * instead of finishing it.
     */
    private fun finishActivity(){
        (requireActivity() as CreateScheduleActivity).clearFragments()
    }
}
