/*
 * Signs a user in with a password for a phone number passed in the fragment arguments, or sends
 * them on to a next screen reached from the title text. The password field enables the login
 * control only when it has text. A login click builds a LoginParam with this device's id and
 * passes it to the shared LoginViewModel. A non-null result opens MainActivity. Toast messages
 * from the view model are shown while the fragment is at least CREATED.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import com.blankj.utilcode.util.DeviceUtils
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.databinding.FragmentLoginPwdBinding
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginPwdFragment : BindingFragment<FragmentLoginPwdBinding>(FragmentLoginPwdBinding::inflate) {
    private val viewModel by viewModel<LoginViewModel>()
    private lateinit var phone: String

    override fun initView() {
        arguments?.getString("phone")?.let { phone = it }
        // The isInitialized check catches a missing "phone" argument; returning here skips
        // listener setup, since both click handlers read phone.
        if (!this::phone.isInitialized) {
            findNavController().popBackStack()
            return
        }
        binding.apply {
            toolBar.apply {
                enableBack()
                setNavigationOnClickListener { findNavController().popBackStack() }
            }
            titleText.setOnClickListener(::onNextClick)
            etPwd.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Enabled only for non-empty text, so clearing the field to "" disables the
                    // login control again.
                    subtitleText.isEnabled = s?.toString()?.isNotEmpty() == true
                }
            })
            subtitleText.setOnClickListener(::onLoginClick)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs from CREATED until the fragment's lifecycle is destroyed, and
            // restarts if the lifecycle moves back to CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.toastMessages().collect {
                    // Empty messages are dropped rather than shown as blank toasts.
                    if (it.isNotEmpty()) OcegToast.showToast(message = it)
                }
            }
        }
    }

    private fun onNextClick(v: View) {
        findNavController().navigate(R.id.next_action, Bundle().apply {
            putString("phone", phone)
            // The next destination receives the same phone plus type 1.
            putInt("type", 1)
        })
    }

    private fun onLoginClick(v: View) {
        lifecycleScope.launch {
            // Null field text ends the coroutine without calling signIn.
            val pwd = binding.etPwd.text?.toString() ?: return@launch
            toLogin(phone = phone, pwd = pwd, rid = null)
        }
    }

    private suspend fun toLogin(phone: String, pwd: String?, rid: Long?) {
        val param = LoginParam(deviceKey = DeviceUtils.getUniqueDeviceId(), phone = phone, pwd = pwd)
        val signIn = viewModel.signIn(param)

        // A null result keeps the user here; otherwise the hosting activity finishes after
        // MainActivity starts, so Back does not return to login.
        if (signIn != null) {
            startActivity(Intent(activity, MainActivity::class.java))
            activity?.finish()
        }
    }

}
