/*
 * Shows an end-of-live summary taken from the arguments and closes the activity on a back press or
 * a tap on infoText. The title, a "time" value formatted as a clock, and a "count" go into three
 * text views. The back callback is registered with this fragment as its lifecycle owner and
 * removed again in onDestroy.
 */
package com.ixlevel.whochat.ui.fragment.live

import android.view.View
import androidx.activity.OnBackPressedCallback
import ui.base.BindingFragment
import com.ixlevel.whochat.databinding.FragmentLiveEndBinding
import timeformat.TimeFormatter

class LiveEndFragment : BindingFragment<FragmentLiveEndBinding>(FragmentLiveEndBinding::inflate) {
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun initView() {
        binding.infoText.setOnClickListener(this::onCloseClick)

        val times = arguments?.getInt("time")
        val count = arguments?.getInt("count")
        val title = arguments?.getString("title")
          binding.addressText.setText(title)
          // Falls back to 0 when there are no arguments at all; getInt itself already returns 0
          // for an absent key.
          binding.phoneText.setText(TimeFormatter.formatClock(times ?: 0))
          binding.titleText.setText(count.toString())
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun setupListeners() = Unit

    private fun onCloseClick(v: View) {
        requireActivity().finish()
    }

    override fun onDestroy() {
        backCallback.remove()
        super.onDestroy()
    }
}
