/*
 * Collects a phone number on the login screen and asks LoginViewModel whether it is known before
 * moving to the next destination. A text watcher enables tvNext only while the input passes
 * isValidPhone. The selected state of clearIcon stands for acceptance of the agreements, and
 * either the icon or the first span of tvPolicy toggles it. A click on tvNext passes through
 * throttleFirst and the agreement check, then starts a coroutine that calls checkPhone and
 * navigates with the phone and a 0 or 1 type.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.whochat.databinding.FragmentLoginPhoneBinding
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.ResourceIds
import app.util4.isValidPhone

/**
 * The binding is created by the inflate lambda that is passed to BindingFragment.
 */
class LoginPhoneFragment :  BindingFragment< FragmentLoginPhoneBinding>(
    { i, c, a -> FragmentLoginPhoneBinding.inflate(i,c,a) }
) {

    override fun setupListeners() {
    }

    private var clickCount = 0

    private val viewModel by viewModel< LoginViewModel>()

    override fun initView() {
        binding.footerText.setOnClickListener {   clickCount++ }
        binding.etPhone.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // This runs after every edit, and a null Editable is checked as an empty
                    // string, so the button's state always follows the current text.
                    binding.tvNext.isEnabled = isValidPhone(requireContext(), s?.toString() ?: "")
                }
            }
        )
        binding.clearIcon.setOnClickListener {
            // Flipping isSelected makes the icon behave as a checkbox, and the click flow reads
            // this state to decide whether to proceed.
            it.isSelected = !it.isSelected
        }
        binding.tvPolicy.buildSpannableString {
            addText("我已经阅读并同意") {
                onClick {
                    // This routes through clearIcon's click listener, so tapping this text toggles
                    // the same state as tapping the icon.
                    binding.clearIcon.performClick()
                }
            }
            addText(" 服务协议 ") {
                textColor("#335fff")
                onClick {

                }
            }
            addText("和")
            addText(" 隐私协议 ") {
                textColor("#335fff")
                onClick {

                }
            }
        }
        // The flow is launched in viewLifecycleOwner.lifecycleScope, so collection stops when the
        // fragment's view is destroyed.
        binding.tvNext.clickFlow()
            .throttleFirst(800L)
            .onEach {
                // the agreement must be accepted before continuing
                if (!binding.clearIcon.isSelected) {
                    OcegToast.showToast(message = "请勾选 服务协议 和 隐私政策")
                    return@onEach
                }
                // The button stays disabled while the request runs, and it is re-enabled as soon
                // as checkPhone returns, before the result is examined.
                binding.tvNext.isEnabled = false
                val phone = binding.etPhone.text?.toString() ?: return@onEach
                if (phone.isEmpty()) return@onEach
                // The request runs in its own coroutine, so the click collector is not suspended
                // while it waits.
                lifecycleScope.launch {
                    val result = viewModel.checkPhone(phone, null)
                    binding.tvNext.isEnabled = true
                    // A registered phone gives type 1, any other success 0; an error shows its
                    // message as a warning and the user stays on this screen.
                    val type = when (result) {
                        is NetworkResult.Success -> if (result.data == true) 1 else 0
                        is NetworkResult.Error -> {
                            result.message?.let { ToastUtils.showShort(it) }
                            return@launch
                        }
                    }
                    if (type == 1) {
                        clickCount
                    }
                    // For example, Success with data true sends type 1, while false or null data
                    // sends type 0, and the phone string is passed on unchanged.
                    findNavController().navigate(
                        ResourceIds.nextAction,
                        Bundle().apply {
                            putString("phone", phone)
                            putInt("type", type)
                        }
                    )
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
