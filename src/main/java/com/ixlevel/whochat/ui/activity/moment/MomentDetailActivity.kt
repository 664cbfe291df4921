/*
 * Inflates ActivityMomentDetailBinding as its layout; both setup hooks are empty, so it adds no
 * views or listeners.
 */
package com.ixlevel.whochat.ui.activity.moment

import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityMomentDetailBinding

class MomentDetailActivity :
    BindingActivity<ActivityMomentDetailBinding>(ActivityMomentDetailBinding::inflate) {
    override fun setupViews() {

    }

    override fun setupListeners() {

    }
}
