/*
 * Screen where the user types an SMS code to register or log in with the phone number passed in
 * its arguments. On setup it requests a code and runs a 60-second countdown; the request id it
 * gets back is stored in rid. As soon as six characters are typed, type picks registration or
 * login, and the id is sent along with the code. A non-null result from the view model opens
 * MainActivity and finishes the current activity, while the view model's toast messages are shown
 * as they arrive.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import com.blankj.utilcode.util.DeviceUtils
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.databinding.FragmentLoginCodeBinding
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.onEach
import res.NavIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import push.PushHelper

class LoginCodeFragment : BindingFragment<FragmentLoginCodeBinding>(FragmentLoginCodeBinding::inflate) {

    companion object

    private val viewModel: LoginViewModel by viewModel()
    private lateinit var phone: String
    /**
     * 0 means register and 1 means login; any other value makes a full code do nothing.
     */
    private var type: Int = 0
    /**
     * Filled in asynchronously by sendCode, so it stays null if the code is typed before that
     * reply arrives.
     */
    private var rid: Long? = null

    /**
     * Each call starts its own coroutine, so typing a full code again sends another request.
     */
    private fun registerOrLogin(code: String) {
        lifecycleScope.launch {
            when (type) {
                0 -> {
                    // 注册
                    toRegister(phone, code, rid)
                }
                1 -> {
                    // 登陆
                    toLogin(phone, code, rid)
                }
                else -> {

                }
            }
        }

    }

    /**
     * The code request and the countdown run side by side, and the countdown does not wait for the
     * request's result. Because of the apply, a null result from a resend keeps the earlier rid.
     */
    private fun repeatTimer() {
        lifecycleScope.launch {
            val codeSignInParam = CodeSignInParam(phone = phone, type = type)
            viewModel.sendCode(codeSignInParam)?.apply {
                rid = this
            }

        }
        // 60 秒倒计时
        var flow = flow {
            val length = 60
            // Emits 61 values, from 60 down to 0. The delay is skipped after 0, so the whole run
            // lasts about 60 seconds.
            for (loop in length downTo 0) {
                emit(loop)
                if (loop != 0) delay(1000)
            }
        }
        // flowOn moves only the emitting block to IO. onEach and onCompletion still run in
        // lifecycleScope, which is where the binding views are touched.
        flow .flowOn(Dispatchers.IO)
            .onEach {
                binding.tvGetCode.buildSpannableString {
                    addText("${it}秒后可重新获取验证码")
                }
            }
            .onCompletion { cause ->
                if (cause is CancellationException) return@onCompletion
                binding.tvGetCode.buildSpannableString {
                    addText("重新获取验证码") {
                        textColor("#335FFF")
                        onClick {
                            // Restarting both sends a new code and begins a fresh 60-second
                            // countdown.
                            repeatTimer()
                        }
                    }
                }
            }
            .catch { }
            .launchIn(lifecycleScope)



    }

    /**
     * 验证码登陆
     */
    private suspend fun toLogin(phone: String, code: String, rid: Long?) {
        val loginParam = LoginParam(
            deviceId = DeviceUtils.getUniqueDeviceId(),
            phone = phone,
            rid = rid,
            code = code,
            deviceToken = PushHelper.getClientId()
        )
        // Only a non-null login result counts as success and leads to navigation.
        viewModel.login(loginParam)?.apply {
            navigateToMain()
        }
    }

    private fun navigateToMain() {
        // 登录成功 跳转主页
        startActivity(Intent(activity, MainActivity::class.java))
        // Finishing the activity means Back from MainActivity does not return to this login flow.
        activity?.finish()
    }

    /**
     * 验证码注册
     */
    private suspend fun toRegister(phone: String, code: String, rid: Long?) {
        val param = UserSignInParam(
            phone = phone,
            rid = rid,
            code = code,
            deviceToken = PushHelper.getClientId()
        )
        viewModel.register(param)?.apply {
            // 注册成功 跳转主页
            navigateToMain()
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs while the lifecycle is at least CREATED and restarts if it comes
            // back to that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 监听toast消息
                viewModel.toastMessages().collect {
                    // Empty messages are dropped rather than shown as blank toasts.
                    if (it.isNotEmpty()) {
                        OcegToast.showToast(message = it)
                    }
                }
            }
        }
    }

    override fun initView() {
        arguments?.getString("phone")?.let {
            this.phone = it
        }
        arguments?.let{
            // getInt returns 0 when the key is missing, so the registration path is the default.
            this.type = it.getInt("type")
        }
        // Without a phone argument the lateinit field is never set, so the screen leaves before
        // anything reads it.
        if(!::phone.isInitialized) {
            // 没有手机号 返回上一级
            findNavController().popBackStack()
            return
        }

        binding.toolBar.initNavigation()
        binding.toolBar.setNavigationOnClickListener {
            // 让页面返回上一级
            findNavController().popBackStack()
        }

        binding.tvPhoneHint.buildSpannableString {
            addText("输入发送至")
            addText(" ${phone} ")
            addText("的6位验证码，有效时间 5 分钟")
        }


        // 用户填写验证码
        binding.etCode.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Fires whenever the text length becomes exactly six, including after a character
                // is deleted and typed again.
                if(p0 != null && p0.toString().length == 6) {
                    // 有了 验证码
                    registerOrLogin(p0.toString())
                }
            }
        })

        binding.tvPwdLogin.buildSpannableString {
            addText("手机已停用？")
            addText("密码登录") {
                textColor("#335fff")
                onClick {
                    // 跳转密码登录页面 这里用到了id
                    val b = Bundle()
                    b.putString("phone", phone)
                    // The phone number is handed on to the password login destination in the
                    // bundle.
                    findNavController().navigate(NavIds.passwordLogin, b)
                }
            }
        }
        // The first code is requested as soon as the view is set up.
        repeatTimer()
    }

}
