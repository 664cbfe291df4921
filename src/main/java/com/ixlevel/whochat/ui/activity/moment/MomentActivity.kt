/*
 * Places a MomentFragment, with its own toolbar hidden, into the fragment container below this
 * activity's toolbar, whose navigation button closes the activity.
 */
package com.ixlevel.whochat.ui.activity.moment

import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityMomentBinding
import com.ixlevel.whochat.ui.fragment.moment.MomentFragment
import app.res2.ResourceIds

class MomentActivity : BindingActivity<ActivityMomentBinding>(ActivityMomentBinding::inflate) {

    override fun setupViews() {
        binding.toolBar.setTitle("校友圈")
        binding.toolBar.setNavigationOnClickListener { finish() }

        supportFragmentManager.beginTransaction()
            .replace(ResourceIds.fragmentContainer, MomentFragment().hideToolbar())
            .commit()
    }

    override fun setupListeners() {

    }
}
