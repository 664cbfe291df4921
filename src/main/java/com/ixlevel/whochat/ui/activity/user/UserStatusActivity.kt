/*
 * Shows a bottom-anchored, nearly full-height screen where the user picks or types a work status
 * and returns it to the caller. The status list comes from UserInfoViewModel and fills a
 * three-column grid; tapping an entry copies its name into the text field and its icon into the
 * header. Every text change toggles the clear button and the confirm item through
 * updateConfirmButton, which works on confirmView once the toolbar callback has stored it.
 * Confirming returns RESULT_OK with the field's text under the "status" extra. onStart resizes and
 * restyles the window each time the screen becomes visible.
 */
package com.ixlevel.whochat.ui.activity.user

import util.DensityUtils
import ui.activity.getActionBarHeight
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import ui.base.BindingActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.UserStatus
import com.ixlevel.whochat.databinding.ActivityDialogUserStatusBinding
import app.decoration.GridSpacingItemDecoration

import org.koin.androidx.viewmodel.ext.android.viewModel

class UserStatusActivity : BindingActivity<ActivityDialogUserStatusBinding>(ActivityDialogUserStatusBinding::inflate) {

    private val viewModel by viewModel<UserInfoViewModel>()
    /**
     * Built lazily on first use, which is the assignment in initView, so the click handler's
     * binding access happens after the view exists.
     */
    private val statusAdapter: BaseQuickAdapter<UserStatus, BaseViewHolder> by lazy {
        class StatusAdapter(layoutId: Int) : BaseQuickAdapter<UserStatus, BaseViewHolder>(layoutId) {

            override fun convert(holder: BaseViewHolder, item: UserStatus) {
                holder.setImageResource(R.id.statusIcon, item.iconResId)
                holder.setText(R.id.statusName, item.name)
            }

        }
        val statusAdapter = StatusAdapter(R.layout.user_status_item)
        statusAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data.getOrNull(position) as? UserStatus)?.let { item ->
                binding.etStatus.setText("")
                // The insert fires afterTextChanged, so picking a status also shows the clear
                // button and enables confirm.
                binding.etStatus.text?.insert(binding.etStatus.selectionStart, item.name)
                binding.statusIcon.setImageResource(item.iconResId)
            }
        }
        return@lazy statusAdapter
    }

    override fun initView() {
        binding.toolbar.setNavigationImageResource(R.drawable.backIcon)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.setTitle("设置工作状态")
        binding.toolbar.applyStyle()

        // The first callback keeps the item's view as confirmView and starts it disabled. The
        // second returns the current text to the caller and closes the screen.
        binding.toolbar.addTextItem("确定", { view ->
            confirmView = view as TextView
            updateConfirmButton(false)
        }){ v ->
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("status", binding.etStatus.text.toString())
            })
            finish()
        }
        binding.etStatus.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                var confirmEnable = false
                if (s != null && s.isNotEmpty()) {
                    // rlEditClear is visible only while there is text. Tapping it clears the field,
                    // which hides it again and disables confirm.
                    binding.rlEditClear.isVisible = true
                    confirmEnable = true
                } else {
                    binding.rlEditClear.isVisible = false
                }
                updateConfirmButton(confirmEnable)
            }

        })

        binding.rlEditClear.setOnClickListener {
            binding.etStatus.setText("")
        }
        // Three columns with 8 dp converted to pixels for both spacing values, for example 24 px
        // at density 3.
        binding.recyclerStatus.apply {
            adapter = statusAdapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    DensityUtils.dpToPx(context, 8),
                    DensityUtils.dpToPx(context, 8)
                )
            )
            layoutManager = GridLayoutManager(this@UserStatusActivity, 3)

            // The list is set once here, so later changes to userStatuses do not reach the grid.
            statusAdapter.setList(viewModel.userStatuses)
        }
    }

    override fun setupListeners() {
    }

    /**
     * 确定按钮相关
     */
    private var confirmView: TextView? = null

    /**
     * Does nothing until confirmView has been stored, and the text colour always follows the
     * enabled state.
     */
    private fun updateConfirmButton(enabled: Boolean) {
        confirmView?.isEnabled = enabled
        if (enabled) {
            confirmView?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.confirmEnabled
                )
            )
        } else {
            confirmView?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.confirmDisabled
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the size and style are applied again each time the screen
        // returns.
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Leaves room for one action bar above the window, for example 2400 − 168 = 2232 px.
            val height =
                DensityUtils.getScreenHeight(this) - getActionBarHeight()
            layoutParams.height = height
            // FLAG_DIM_BEHIND is set with an amount of 0, so the content behind is not darkened.
            layoutParams.dimAmount = 0f
            layoutParams.flags =
                layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.windowAnimations = R.style.dialogAnim
            it.attributes = layoutParams
        }
    }
}
