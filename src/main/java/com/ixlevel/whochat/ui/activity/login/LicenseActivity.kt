/*
 * Shows one of two bundled asset texts rendered as Markdown in the content view, picked by an
 * integer intent extra. The companion starters set that extra, and initView reads it once, then
 * sets the toolbar title and loads the matching file.
 */
package com.ixlevel.whochat.ui.activity.login

import android.content.Context
import android.content.Intent
import ui.base.BindingActivity
import app.databinding.ToolbarTextBinding
import io.noties.markwon.Markwon
import org.koin.android.ext.android.inject

class LicenseActivity : BindingActivity<ToolbarTextBinding>({ ToolbarTextBinding.inflate(it) }) {

    private var isServiceLicense: Boolean = false

    val presenter: Markwon by inject()

    override fun initView() {
        // A missing extra defaults to 0, so any value but 1 picks the privacy policy.
        isServiceLicense = intent.getIntExtra(EXTRA_TYPE, 0) == SERVICE_TYPE

        binding.toolbar.hideDivider()
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setTitle(
            if (isServiceLicense) "服务协议" else "隐私政策"
        )

        // 加载markdown
        presenter.setMarkdown(
            binding.contentText,
            assets.open(if (isServiceLicense) "LicensePolicy.txt" else "LicensePrivacy.txt").bufferedReader().use {
                // use closes the reader even when reading throws.
                it.readText()
            }
        )
    }

    override fun setupListeners() {

    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val SERVICE_TYPE = 1

        fun startServiceLicense(context: Context) {
            context.startActivity(Intent(context, LicenseActivity::class.java).apply {
                putExtra(EXTRA_TYPE, SERVICE_TYPE)
            })
        }

        fun startPrivacyPolicy(context: Context) {
            // No extra is put, which selects the privacy text.
            context.startActivity(Intent(context, LicenseActivity::class.java))
        }
    }
}
