/*
 * Wires the settings screen's rows and toolbar to navigation: the log-out row restarts the app at
 * the splash screen, the header and privacy row open license pages, and the toolbar arrow closes
 * the screen. All wiring happens in initView, and setupListeners is left empty.
 */
package com.ixlevel.whochat.ui.activity.setting

import android.view.View
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivitySettingBinding
import com.ixlevel.whochat.ui.activity.login.LicenseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.ixlevel.whochat.ui.activity.setting.SettingViewModel
import app.util4.AppNavigator
import app.util4.setThrottledClickListener
/**
 * Settings screen: the log-out row restarts the app, the header opens the license page, and the privacy
 * row opens the privacy policy.
 */
class SettingActivity : BindingActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate) {
    private val viewModel by viewModel<SettingViewModel>()
    override fun initView() {
        // The log-out row goes through onClearCacheClick, so changing what log-out does means
        // editing that method.
        binding.tvLoginOut.setOnClickListener { onClearCacheClick(it) }
        binding.toolbar.setNavigationOnClickListener { this.finish() }
        binding.toolbar.setNavigationVisibility(View.VISIBLE)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setTitle("设置")
        binding.header.setOnClickListener { onLicenseClick(it) }
        binding.llPrivacy.setThrottledClickListener { LicenseActivity.startPrivacyPolicy(this) }
    }

    override fun setupListeners() {
    }

    fun onClearCacheClick(view: View) {
        // This passes the application context rather than the activity to the restart helper.
        AppNavigator.restartToSplash(applicationContext)
    }

    fun onLicenseClick(view: View) {
        LicenseActivity.startServiceLicense(this)
    }
}
