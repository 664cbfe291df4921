/*
 * Shows a bottom sheet list of reminder options in which entry 0 is an exclusive choice and every
 * later entry toggles on its own, while selectedTypes holds the indices of ticked later entries.
 * setRemindTime must run before onCreate builds the list. Taps go through onItemSelected, which
 * uses resetSelection for entry 0. Tapping the title hands the set to the confirm block as a list
 * and dismisses, while tapping the top divider only dismisses.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView
import app.databinding.RecyclerPanelBinding
import app.res2.LayoutIds
import app.schedule.NotifyTypeAdapter
import app.schedule.NotifyTypeBean
class ScheduleNotifyTypeDialog(context: Context) : BottomPopupView(context) {
    lateinit var binding: RecyclerPanelBinding
    lateinit var adapter: NotifyTypeAdapter
    /**
     * Index 0 is never stored here. The set is seeded in setupRecyclerView and then changed only
     * by onItemSelected.
     */
    val selectedTypes = HashSet<Int>()
    private var confirmClickBlock: ((List<Int>) -> Unit)? = null
    private var remindTime: List<Int> = emptyList()
    override fun onCreate() {
        super.onCreate()
        // The panel's root view is the first child of bottomPopupContainer, and binding must be
        // set here before setupRecyclerView reads it.
        binding = RecyclerPanelBinding.bind(bottomPopupContainer.getChildAt(0))
        setupRecyclerView()
        binding.dividerTop.setOnClickListener {
            dismiss()
        }
        binding.titleText.setOnClickListener {
            // The list comes from a HashSet, so its order need not follow the order of the
            // entries, and it is empty when only entry 0 or nothing is chosen.
            confirmClickBlock?.invoke(selectedTypes.toList())
            dismiss()
        }
    }

    private fun onItemSelected(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The first entry clears every other choice
        if (position == 0) {
            selectedTypes.clear()
            resetSelection(adapter.data as MutableList<NotifyTypeBean>)
        } else {
            (adapter.getItem(0) as NotifyTypeBean).isSelected = false
            adapter.notifyItemChanged(0)
            val item = (adapter.getItem(position) as NotifyTypeBean).apply {
                isSelected = !isSelected
            }
            if (item.isSelected) {
                selectedTypes.add(item.index)
            } else {
                selectedTypes.remove(item.index)
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun setupRecyclerView() {
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Entry i starts ticked when remindTime holds toReminderMinutes(i). These starting ticks are the
        // selection (entry 0 aside, as with taps), so confirming untouched keeps them.
        val data = ScheduleViewModel.reminderOptions.mapIndexed { index, s ->
            NotifyTypeBean(index, s, remindTime.contains(ScheduleViewModel.toReminderMinutes(index)))
        }
        // Entry 0 is left out even when it starts ticked, matching how taps treat it.
        data.filter { it.isSelected && it.index != 0 }.forEach { selectedTypes.add(it.index) }
        adapter = NotifyTypeAdapter()
        adapter.setOnItemClickListener { a, view, position ->
            onItemSelected(a, position)
        }
        binding.list.adapter = adapter
        adapter.setList(data)
    }

    private fun resetSelection(list: List<NotifyTypeBean>) {
        // Acts only when entry 0 is not ticked yet. It then ticks entry 0, unticks every later
        // entry, and notifies each changed row so the list redraws.
        if (!list[0].isSelected) {
            list[0].isSelected = true
            adapter.notifyItemChanged(0)
            for (i in 1 until list.size) {
                list[i].isSelected = false
                adapter.notifyItemChanged(i)
            }
        }
    }

    override fun getImplLayoutId(): Int = LayoutIds.recycler_panel

    fun setConfirmClick(block: (List<Int>) -> Unit) {
        confirmClickBlock = block
    }

    /**
     * Call this before onCreate() runs. The list reads remindTime once, in setupRecyclerView.
     */
    fun setRemindTime(remindTime: List<Int>) {
        this.remindTime = remindTime
    }
}
