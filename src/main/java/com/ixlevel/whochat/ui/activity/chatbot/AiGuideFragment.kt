/*
 * Lets the user pick an assistant from a list and then moves to the chat screen. initObserver
 * loads the assistants, hides the description and list when there are none, and marks the item
 * matching the current chat as selected. Tapping an unselected item moves the selection flag
 * through updateSelection, makes that assistant current and navigates to chat.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentAiGuideBinding
import guide.GuideAdapter
import guide.GuideItem
import kotlinx.coroutines.launch
import org.webrtc.ThreadUtils

class AiGuideFragment :
    BindingFragment<FragmentAiGuideBinding>(FragmentAiGuideBinding::inflate) {

    private val adapter = GuideAdapter()

    override fun initView() {
        binding.titleText.setText(getString(R.string.ai_guide_title))
        val itemAnimator: RecyclerView.ItemAnimator? = binding.recyclerView.getItemAnimator()
        if (itemAnimator != null) {
            // A zero change duration makes the payload updates from updateSelection redraw without
            // a change animation.
            itemAnimator.changeDuration = 0L
        }
        binding.recyclerView.setAdapter(adapter)
        adapter.setOnItemChildClickListener { baseAdapter, _, index ->
            val guideAdapter = baseAdapter as? GuideAdapter ?: return@setOnItemChildClickListener
            val data = guideAdapter.data[index]
            data.let {
                //状态相同不管
                if (it.selected) {
                    return@setOnItemChildClickListener
                }
                updateSelection(guideAdapter, it)

                AiClient.getInstance().aiStore.setCurrentChat(it.bean)
                findNavController().navigate(R.id.action_ai_guide_to_chat, Bundle())
            }
        }
    }

    /**
     * Clears the previously selected item and selects the tapped one, notifying each changed
     * position with a payload. Example: A is selected and C is tapped, so index 0 is cleared,
     * index 2 is set, and the loop returns at once. With no prior selection the loop runs to the
     * end.
     */
    fun updateSelection(adapter: GuideAdapter, item: GuideItem) {
        var foundPre = false
        var foundSelect = false
        adapter.data.forEachIndexed { position, v ->
            v as GuideItem

            if (v.selected) {
                v.selected = false
                foundPre = true
                adapter.notifyItemChanged(position, "notify")
            } else if (v == item) {
                v.selected = !item.selected
                foundSelect = true
                adapter.notifyItemChanged(position, "notify")
            }

            if (foundPre && foundSelect) {
                return
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            val aiList = AiClient.getInstance().aiStore.getAiListAsync()

            // Throws unless the coroutine resumed on the main thread, since the views below are
            // changed directly.
            ThreadUtils.checkIsOnMainThread()
            if (aiList.isNullOrEmpty()) {
                binding.descriptionText.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.descriptionText.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
                binding.descriptionText.text =
                    "晨星AI为您提供${aiList!!.size}位助手，您可任意选择一位为您解答，也可在对话时进行切换"
                val cur = AiClient.getCurrentChatBean()
                adapter.setList(aiList.map {
                    // With no current chat bean, nothing starts selected.
                    GuideItem(it, it == cur)
                }.toMutableList())
            }
        }
    }
}
