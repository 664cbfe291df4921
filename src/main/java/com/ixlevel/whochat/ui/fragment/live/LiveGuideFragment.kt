/*
 * Lists current live streams and leads into the live screen, either to watch one of them or to
 * start the user's own. initView registers a back callback that finishes the activity, sets up the
 * toolbar and starts a coroutine that fetches the list. An empty or null result hides the list
 * group and shows an overlay inflated from a stub; otherwise the list is shown and loadingView is
 * disabled. Both routes navigate with the same action and are told apart by key_live_from.
 */
package com.ixlevel.whochat.ui.fragment.live

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BindingFragment
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.LiveListResp
import com.ixlevel.whochat.databinding.FragmentLiveGuideBinding
import app.databinding.ImageOverlayBinding
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.utils.setStyle4
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.launch
import live.LiveListAdapter
import org.koin.android.ext.android.inject

class LiveGuideFragment : BindingFragment<FragmentLiveGuideBinding>(FragmentLiveGuideBinding::inflate) {
    private val viewModel: LiveViewModel by inject()
    // Kept per view: a ViewStub can be inflated only once, and initView forgets the old view's
    // binding so that a rebuilt view inflates its own stub.
    private var emptyOverlay: ImageOverlayBinding? = null
    /**
     * Inflates the stub on first access and caches its binding, so later reads reuse the same
     * overlay.
     */
    private val emptyBinding: ImageOverlayBinding
        get() = emptyOverlay ?: ImageOverlayBinding.bind(binding.emptyStub.inflate()).also { emptyOverlay = it }
    private var adapter = LiveListAdapter()

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun initView() {
        // Runs before anything reads emptyBinding, so a rebuilt view never picks up the previous
        // view's overlay.
        emptyOverlay = null
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        initToolBar()

        binding.loadingView.setOnClickListener(this::onLiveClick)
        fetchLiveData()
    }

    override fun setupListeners() = Unit

    private fun fetchLiveData() {
        lifecycleScope.launch {
            val list = viewModel.getLiveList()
            if (list.isNullOrEmpty()) {
                binding.gpList.setGone()
                emptyBinding.root.setVisible()
                return@launch
            }
            showList(list)
            // Once a list is shown, tapping loadingView no longer starts the user's own live.
            binding.loadingView.setEnabled(false)
        }
    }

    private fun initToolBar() {
        binding.toolbar.setStyle4("\u76f4\u64ad") {
            requireActivity().finish()
        }
    }

    private fun navigateToLive(bundle: Bundle) {
        findNavController().navigate(R.id.action_live, bundle)
    }

    private fun onLiveClick(view: View) {
        // Reuses the fragment's arguments when they exist, so the keys already in them travel
        // along. A value of 0 marks starting a live as the current user.
        val bundle = arguments ?: Bundle()
        bundle.putInt("key_live_from", 0)
        bundle.putString("anchorId", UserInfo.uid)

        navigateToLive(bundle)
    }

    private fun showList(list: List<LiveListResp>) {
        // Creates a fresh adapter on each load and attaches it to the list view before setList
        // supplies the data.
        adapter = LiveListAdapter()

        adapter.setOnItemClickListener { adapter, _, position ->
            val bundle = arguments ?: Bundle()
            // A value of 1 marks watching; the stream and app of the tapped item tell the live
            // screen what to open.
            bundle.putInt("key_live_from", 1)
            bundle.putString("stream", (adapter.getItem(position) as LiveListResp).stream)
            bundle.putString("app", (adapter.getItem(position) as LiveListResp).app)
            navigateToLive(bundle)
        }

        binding.listView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@LiveGuideFragment.adapter
        }
        adapter.setList(list)
    }

    override fun onDestroy() {
        backCallback.remove()
        super.onDestroy()
    }
}
