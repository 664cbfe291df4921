/*
 * Drives the phone-number step of login. The user types a number, must tick the agreement box,
 * then taps next, which asks the view model whether the number is registered. On success it
 * navigates to the password screen with the number (spaces removed) and a type flag; on error it
 * shows the server's message. The next button starts disabled and only the phone formatter's
 * callback turns it back on. The agreement state is held only in ivAgree's selected flag, which
 * both the agree row and the leading policy text toggle.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentLoginMainV2Binding
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.ui.activity.login.LicenseActivity
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util4.setPhoneFormat
import app.util4.SystemBarsUtils
import app.extensions.setGone
import app.extensions.setVisible
import app.util4.setThrottledClickListener

class LoginMainV2Fragment : BindingFragment<FragmentLoginMainV2Binding>(FragmentLoginMainV2Binding::inflate) {

    override fun isKeyboardDismissEnabled(): Boolean = true

    private val viewModel: LoginViewModel by viewModel()

    override fun initData() {
    }

    override fun initView() {
        // When the fragment has no activity the window is null, and the system bar setup is
        // skipped.
        activity?.window?.let {
            SystemBarsUtils.setEdgeToEdge(it, true)
            // 调用隐藏方法设置沉浸式
            WindowInsetsControllerCompat(it, it.decorView).apply {
                hide(WindowInsetsCompat.Type.navigationBars())
                // The navigation bar stays hidden but shows for a moment when the user swipes from
                // the edge.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        initPhoneInput()
        initPolicy()

        binding.llLoginNext.setThrottledClickListener {
            // Clearing focus also fires the focus listener, which unselects llPhone.
            binding.etPhone.clearFocus()
            if (!binding.ivAgree.isSelected) {
                OcegToast.showToast(message = "请勾选服务协议和隐私政策")
                return@setThrottledClickListener
            }

            // Spaces are removed before the check, so "123 4567 8901" is sent as "12345678901".
            binding.etPhone.text?.toString()?.replace(" ", "")?.let { phone ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The coroutine runs in the view's lifecycle scope, so it is cancelled if the
                    // view is destroyed. Input is locked and the spinner shown while checkPhone
                    // suspends, then both are restored before either result is handled.
                    binding.etPhone.isEnabled = false
                    binding.ivLoginLoading.setVisible()

                    val r = viewModel.checkPhone(phone, null)

                    binding.etPhone.isEnabled = true
                    binding.ivLoginLoading.setGone()

                    when (r) {
                        is NetworkResult.Error -> {
                            // An error with a null message shows nothing.
                            r.message?.let { msg ->
                                when (r.code) {
                                    4035 -> OcegToast.showMessage(msg)
                                    else -> {
                                        OcegToast.showMessage(msg)
                                    }
                                }
                            }
                        }

                        is NetworkResult.Success -> {
                            // Only a literal true counts as registered, so a null or false result
                            // gives type 0.
                            val hasRegistered = r.data == true
                            findNavController().navigate(R.id.to_pw, bundleOf("phone" to phone, "type" to if(hasRegistered) 1 else 0))
                        }
                    }
                }

            }

        }

        binding.llAlumnusRegister.setThrottledClickListener {
            findNavController().navigate(R.id.to_other)
        }

        // Called with its defaults, this makes the button start disabled and unselected.
        setNextButtonState()

    }

    /** 设置“下一步”按钮的可用和选中状态 */
    fun setNextButtonState(enabled: Boolean = false, isSelect: Boolean = false) {
        binding.llLoginNext.isEnabled = enabled
        binding.llLoginNext.isSelected = isSelect
    }

    private fun initPhoneInput() {
        binding.etPhone.setOnFocusChangeListener { v, hasFocus ->
            binding.llPhone.isSelected = hasFocus
        }

        binding.etPhone.setPhoneFormat {
            // The formatter's boolean sets both enabled and selected, so the button looks active
            // exactly when it can be pressed.
            setNextButtonState(it, it)
        }
    }

    private fun initPolicy() {
        binding.llAgree.setOnClickListener {
            binding.ivAgree.isSelected = !binding.ivAgree.isSelected
        }
        // A highlight color of 0 hides the tap highlight on the clickable spans.
        binding.tvPolicy.highlightColor = 0

        binding.tvPolicy.buildSpannableString {
            addText("我已经阅读并同意") {
                textColor("#6f7780")
                // This toggles the same flag as the agree row, so tapping either one flips the
                // checkbox.
                onClick { binding.ivAgree.isSelected = !binding.ivAgree.isSelected }
            }
            addText(" 服务协议 ") {
                textColor("#335fff")
                onClick { LicenseActivity.startServiceLicense(requireContext()) }
            }
            addText("和")
            addText(" 隐私协议 ") {
                textColor("#335fff")
                onClick { LicenseActivity.startPrivacyPolicy(requireContext()) }
            }
        }
    }
}
