/*
 * Hosts the dashboard root layout, which the base binding activity inflates; its view and listener
 * setup hooks are empty.
 */
package com.ixlevel.whochat.ui.activity.dashboard

import app.databinding.ActivityCommonUserDashboardRootBinding
import ui.base.BindingActivity

class CommonUseForDashboardRootActiivty : BindingActivity<ActivityCommonUserDashboardRootBinding>(ActivityCommonUserDashboardRootBinding::inflate) {
    companion object {}

    override fun initView() {

    }

    override fun setupListeners() {

    }
}
