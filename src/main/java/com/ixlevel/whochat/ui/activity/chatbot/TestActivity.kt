/*
 * An activity that only inflates ActivityTestBinding through its base class, and both hooks it
 * overrides do nothing.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import androidx.compose.runtime.internal.StabilityInferred
import com.garbetra.base.ui.BaseBindingActivity
import com.ixlevel.whochat.databinding.ActivityTestBinding

@StabilityInferred(parameters = 0)
class TestActivity : BaseBindingActivity<ActivityTestBinding>(ActivityTestBinding::inflate) {
    override fun initObserver() {

    }

    override fun initView() {

    }
}
