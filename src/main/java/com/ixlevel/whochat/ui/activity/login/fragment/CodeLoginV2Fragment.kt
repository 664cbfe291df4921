/*
 * Drives a phone verification-code sign-in screen: it reads a phone number and a login type from
 * its arguments, requests a code, and signs in once six characters are typed. A TextWatcher on the
 * code field builds either a registration or a login parameter and passes it to
 * LoginViewModel.signIn. A non-null result opens MainActivity and finishes the host activity. The
 * resend button and a 60-second CountDownTimer share state: a click disables the button and starts
 * the timer, and initObserver re-enables the button when the remaining count reaches zero.
 * initObserver also shows each non-empty toast message from the view model.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import com.blankj.utilcode.util.DeviceUtils
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.databinding.FragmentCodeLoginV2Binding
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.CountDownTimer
import com.ixlevel.whochat.utils.fitStatusBar
import app.util4.maskPhone
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import input.InputHelper
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import push.PushHelper
import app.res2.ColorRes

class CodeLoginV2Fragment : BindingFragment<FragmentCodeLoginV2Binding>(FragmentCodeLoginV2Binding::inflate) {
    /**
     * Zero selects registration when the code is entered; the same value is also sent as the type
     * of every code request.
     */
    private var loginType = 0
    private lateinit var phone: String
    private val loginViewModel by viewModel<LoginViewModel>()

    /**
     * One lazily created timer is shared by the click handler that starts it and the observer that
     * reads its remainingFlow.
     */
    private val countDownTimer by lazy { CountDownTimer(60) }


    override fun initView() {
        // Without a phone argument the screen is popped and setup returns before any view is
        // touched.
        phone = arguments?.getString("phone") ?: let {
            findNavController().popBackStack()
            return
        }
        // A missing or non-numeric login type leaves the screen
        loginType = arguments?.get("type")?.toString()?.toIntOrNull() ?: let {
            findNavController().popBackStack()
            return
        }
        activity?.window?.let { window -> SystemBarsUtils.setEdgeToEdge(window, false) }
        binding.toolbar.fitStatusBar()
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        // The hint shows the phone masked and prefixed with +86, with that part drawn in black.
        binding.tvPhoneHint.buildSpannableString {
            addText("请输入发送至")
            addText(" +86${phone.maskPhone()} ") {
                textColor("#000000")
            }
            addText("的 6 位验证码，有效时间 5 分钟")
        }
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun afterTextChanged(s: Editable?) {
                // Sign-in fires only at exactly six characters, so deleting one digit and retyping
                // it starts another request.
                if (s?.toString()?.length == 6) {
                    // Type 0 (not registered) registers with the phone; any other type logs in
                    // with the phone plus a device id.
                    val param = if (loginType == 0) {
                        UserSignInParam(
                            registrationId = PushHelper.clientId
                            , rid = loginViewModel.sessionId,
                            phone = phone, code = s.toString()
                        )
                    } else
                        LoginParam(
                            registrationId = PushHelper.clientId
                            , rid = loginViewModel.sessionId,
                            phone = phone, code = s.toString(), deviceId = DeviceUtils.getUniqueDeviceId()
                        )
                    // The coroutine is tied to the fragment lifecycle, and navigation happens only
                    // when signIn returns non-null; a null result leaves the user on this screen.
                    lifecycleScope.launch {
                        loginViewModel.signIn(param)
                            ?.let {
                                startActivity(Intent(activity, MainActivity::class.java))
                                activity?.finish()
                                Unit
                            }
                    }
                }
            }

        })


        binding.tvGetCode.setThrottledClickListener {
            // The view stays disabled until the countdown observer re-enables it at zero, which
            // blocks repeated requests during the wait.
            it.isEnabled = false
            binding.tvGetCode.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textDisabled))
            countDownTimer.start(lifecycleScope)
            loginViewModel.requestCode(CodeSignInParam(phone = phone, type = loginType))

        }
        InputHelper.prepare()
        // Request the first code right away and open the keyboard on the code field
        binding.etCode.performClick()
        // This goes through the throttled listener, so it also greys out the button and starts the
        // countdown.
        binding.tvGetCode.performClick()
        KeyboardUtils.showSoftInput(binding.etCode)
        binding.etCode.requestFocus()

    }

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection pauses while the fragment is below STARTED and resumes with the
                // timer's current value; a null value is skipped.
                countDownTimer.remainingFlow.collect { remaining ->
                    if (remaining == null) return@collect
                    // For example, 59 shows a 59-second wait label, while 0 restores the resend
                    // text, its enabled colour and clicks.
                    if (remaining > 0)
                        binding.tvGetCode.text = "${remaining}秒 后可重新获取验证码"
                    else {
                        binding.tvGetCode.isEnabled = true

                        binding.tvGetCode.text = "重新获取验证码"
                        binding.tvGetCode.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textEnabled))

                    }

                }
            }
        }
        lifecycleScope.launch {
            // This collector stays active from CREATED until the fragment is destroyed, so
            // messages are still shown while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                loginViewModel.toastMessages.collect { msg ->
                    if (msg.isNotEmpty())
                        OcegToast.showToast(msg)
                }
            }
        }
    }


}
