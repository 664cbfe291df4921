/*
 * Collects a request to add one user as an external contact and reports the outcome to the screen
 * that opened it. start passes uid and spaceId as extras, and setupViews reads them back before
 * wiring the toolbar, the comment watcher and the click handlers. Tapping titleText asks the
 * injected view model to add the uid. setupListeners watches addResultFlow and, on the first
 * non-null value, turns it into an integer result, sets it and closes the page.
 */
package com.ixlevel.whochat.ui.activity.contact

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BindingActivity
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.whochat.databinding.ActivityApplyForAddMemberBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.res2.PhoneStrings

@StabilityInferred(parameters = 0)
class ApplyforMemberActivity : BindingActivity<ActivityApplyForAddMemberBinding>(
    ActivityApplyForAddMemberBinding::inflate
) {
    /**
     * Resolved lazily from Koin on first access, so the same instance serves both the submit click
     * and the result collector.
     */
    private val viewModel by inject<ExternalContactViewModel>()

    /**
     * Both fields stay empty until setupViews copies the extras; a missing extra also leaves them
     * as empty strings.
     */
    private var spaceId: String = ""
    private var uid: String = ""
    companion object {
        /**
         * The caller gets the outcome in onActivityResult under requestCode, as an Int extra named
         * "result".
         */
        fun start(activity: Activity, uid: String, spaceId: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, ApplyforMemberActivity::class.java).also {
                it.putExtra("spaceId", spaceId)
                it.putExtra("uid", uid)
            }, requestCode)
        }
    }
    override fun setupListeners() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled on stop
            // and begins again on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.addResultFlow.collect {
                    // A null value means no answer yet; anything else closes the page
                    if (it != null) {
                        // Empty string gives 0, "5301" shows a toast and gives 0, and any other
                        // value gives 1; for example "abc" yields 1.
                        val result = if (it.isEmpty()) {
                            0
                        } else if (it == "5301") {
                            ToastUtils.showShort("已经邀请外部联系人")
                            0
                        } else {
                            1
                        }
                        // The result code is RESULT_OK in every case, so callers must read the
                        // "result" extra to tell the outcomes apart.
                        setResult(RESULT_OK, Intent().also {
                            it.putExtra("result", result)
                        })
                        finish()
                    }
                }
            }
        }
    }

    override fun setupViews() {
        spaceId = intent.getStringExtra("spaceId") ?: ""
        uid = intent.getStringExtra("uid") ?: ""
        initToolbar()
        initCommentWatcher()
        setClickListeners()
    }
    private fun initCommentWatcher() {
        binding.etComment.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text hides the divider, so it only shows when there is something
                // to clear.
                if (s.isNullOrEmpty()) {
                    binding.footerDivider.visibility = View.GONE
                } else {
                    binding.footerDivider.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        })
    }
    private fun initToolbar() {
        binding.toolBar.apply {
            setTitle(getString(PhoneStrings.applyForMemberTitle))
            setBarBackgroundColor(Color.WHITE)
            setNavigationVisibility(View.VISIBLE)
            hideDivider()
            setNavigationOnClickListener {
                finish()
            }

        }
    }
    private fun setClickListeners() {
        // The divider doubles as the clear control; clearing the text fires the watcher, which
        // hides it again.
        binding.footerDivider.setOnClickListener {
            clearComment(it)
        }
        binding.titleText.setOnClickListener {
            submitApply(it)
        }
    }
    private fun clearComment(view: View) {
        binding.etComment.setText("")
    }

    private fun submitApply(view: View) {
        // Nothing is returned here; the answer arrives later through addResultFlow, which
        // setupListeners collects.
        viewModel.addExternalContact(uid)
    }
}
