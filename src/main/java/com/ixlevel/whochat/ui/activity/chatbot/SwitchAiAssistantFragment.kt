/*
 * Shows a bottom-anchored dialog that lists the AI assistants from AiClient's store and marks the
 * one equal to the current chat bean as selected. onStart sizes and dims the window, initObserver
 * loads the list in lifecycleScope, and initView wires the toolbar and row clicks. A click on an
 * unselected row moves the selection flags through updateSelection, stores that bean as the
 * current chat and dismisses the dialog.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import util.DensityUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import guide.GuideAdapter
import guide.GuideItem
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentDialogSwitchAiAssistantBinding
import ui.base.BindingDialogFragment

import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class SwitchAiAssistantFragment : BindingDialogFragment<FragmentDialogSwitchAiAssistantBinding>(
    FragmentDialogSwitchAiAssistantBinding::inflate
) {

    private val adapter = GuideAdapter()

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is 80% of the screen height, truncated to an int, so a 2000 px screen
            // gives a 1600 px sheet.
            lp.height = (DensityUtils.screenHeight(requireContext()) * 0.8f).toInt()
            lp.dimAmount = 0.6f
            // OR-ing keeps any flags already on the window and only adds dimming.
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.windowAnimations = R.style.BottomDialogAnimation
            it.attributes = lp
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            val store = AiClient.getInstance().aiStore
            val list = store.getAiListAsync()
            // A null or empty result hides the list and does not call setList.
            if (list.isNullOrEmpty()) {
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                val currentChat = AiClient.getCurrentChatBean()
                val newList = list.map {
                    GuideItem(
                        bean = it,
                        selected = it == currentChat
                    )
                }
                adapter.setList(newList)
            }
        }
    }

    override fun initView() {
        binding.toolbar.setNavigationVisibility(View.GONE)
        binding.toolbar.funcLayout?.removeAllViews()
        binding.toolbar.setTitle("切换AI助教")
        binding.toolbar.addIcon(R.drawable.ic_close) {
            dismiss()
        }
        val itemAnimator = binding.recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration makes the notifyItemChanged calls from updateSelection redraw
            // rows without a crossfade.
            itemAnimator.changeDuration = 0
        }
        binding.recyclerView.adapter = adapter

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val newAdapter = adapter as? GuideAdapter
            if (newAdapter != null) {
                val chat = newAdapter.data[position]
                // Tapping the row that is already selected leaves the store unchanged and keeps
                // the dialog open.
                if (chat.selected) {
                    return@setOnItemChildClickListener
                }
                updateSelection(newAdapter, chat)
                val store = AiClient.getInstance().aiStore
                store.setCurrentChat(chat.bean)
                dismiss()
            }
        }
    }


    /**
     * Clears every selected item and selects target, notifying each changed index with a payload,
     * and returns once both have changed. With [A selected, B, C] and target C: index 0 is
     * cleared, index 1 is skipped, and index 2 becomes !false = true, then the loop stops.
     */
    fun updateSelection(adapter: GuideAdapter, target: GuideItem) {
        var changeOld = false
        var changeNew = false
        adapter.data.forEachIndexed { index, item ->
            if (item.selected) {
                item.selected = false
                adapter.notifyItemChanged(index, "notify")
                changeOld = true
            } else if (item == target) {
                item.selected = !target.selected
                adapter.notifyItemChanged(index, "notify")
                changeNew = true
            }
            // Stop once both the old and the new selection have been updated
            if (changeNew && changeOld) {
                return
            }
        }
    }
}
