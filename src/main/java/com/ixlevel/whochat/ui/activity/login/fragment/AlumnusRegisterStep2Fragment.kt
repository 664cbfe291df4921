/*
 * Drives the second registration step. Watchers on the form inputs push each field's value and a
 * validity flag into the shared AlumnusRegisterViewModel. Losing focus shows inline errors on the
 * fields that have focus listeners. The next button gathers view-model and form values into one
 * alumnusLogin call. initObserver collects view-model flows and the code timer to update the
 * address label, the fetch-code button, the next button and the per-field errors. A successful
 * callback opens AlumnusGuideActivity and finishes the host activity.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BindingFragment
import com.ixlevel.whochat.databinding.FragmentAlumunsRegisterStep2Binding
import com.ixlevel.whochat.ui.activity.login.AlumnusGuideActivity
import com.ixlevel.whochat.ui.activity.login.AlumnusRegisterViewModel
import com.ixlevel.whochat.ui.dialog.AreaDialogFragment
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.CountDownTimer
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.ColorRes
import app.util4.LengthInputFilter
import android.util.Patterns
import app.util4.SpaceInputFilter
import app.util4.setPhoneFormat
import app.util4.setThrottledClickListener
import app.util4.startRotation
import app.util4.stopRotation
class AlumnusRegisterStep2Fragment :
    BindingFragment<FragmentAlumunsRegisterStep2Binding>(FragmentAlumunsRegisterStep2Binding::inflate) {

    /**
     * Uses requireParentFragment() as owner, so children of the same parent share one instance;
     * idCardNo, name, graduateYear, rid and area are read here but never set by this fragment.
     */
    private val viewModel: AlumnusRegisterViewModel by viewModel(ownerProducer = { requireParentFragment() })

    /**
     * Created once and reused, so each tap on the address row replaces the arguments of the same
     * dialog instance before showing it.
     */
    private val addressDialogFragment by lazy {
        AreaDialogFragment()
    }

    /**
     * One timer for the fragment's lifetime; initObserver's collection creates it, and each tap on
     * the fetch-code button starts it on lifecycleScope.
     */
    private val countDownTimer: CountDownTimer by lazy {
        CountDownTimer(60)
    }

    private var page = 0

    /**
     * Removes every space that the phone formatting inserts, e.g. "123 4567" becomes "1234567";
     * yields null only when the field's text is null.
     */
    private fun getPhoneText(): String? {
        return binding.etPhone.text?.toString()?.replace(" ", "")?.trim()
    }

    /**
     * Toggles the five tip wrappers together; when disabling, it also removes focus from four
     * inputs, which runs the focus-loss error check on those that have one.
     */
    private fun setFormEnabled(enabled: Boolean) {
        with(binding) {
            passwordTip.isEnabled = enabled
            addressTip.isEnabled = enabled
            emailTip.isEnabled = enabled
            phoneTip.isEnabled = enabled
            codeTip.isEnabled = enabled
        }
        if (!enabled) {
            with(binding) {
                passwordInput.clearFocus()
                nameInput.clearFocus()
                etPhone.clearFocus()
                emailInput.clearFocus()
            }
        }
    }

    override fun initView() {
        Log.d("zzz", "AlumnusRegisterStep2Fragment --- viewmodel:$viewModel.")
        binding.passwordInput.apply {
            filters = arrayOf(SpaceInputFilter())
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val value = editable?.trim()
                    // Any trimmed non-empty value counts as valid; whitespace-only text is emitted
                    // as an empty value with matched=false.
                    matched = !value.isNullOrEmpty()
                    viewModel.emitWorkplace(value, matched)
                }

                override fun beforeTextChanged(s: CharSequence?, a: Int, c: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, i: Int, before: Int, c: Int) {}
            })
        }
        binding.nameInput.apply {
            filters = arrayOf(SpaceInputFilter())
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // An empty field is emitted as null with matched=true, so a blank value passes
                    // and no error shows on blur; any text must match Patterns.EMAIL_ADDRESS.
                    matched = true
                    if (editable?.trim().isNullOrEmpty()) {
                        viewModel.emitEmail(null, matched)
                    } else {
                        val value = editable?.trim()
                        matched = !value.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(value).matches()
                        viewModel.emitEmail(value, matched)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, a: Int, c: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, i: Int, before: Int, c: Int) {}
            })
            setOnFocusChangeListener { view, b ->
                if (b) {
                    binding.emailTip.resetErrorState()
                } else {
                    // The error shows only for non-empty text that failed the last check;
                    // regaining focus clears it.
                    if (!binding.nameInput.text.isNullOrEmpty() && !matched) {
                        binding.emailTip.showError("邮箱格式输入有误")
                    }
                }
            }
        }
        binding.etPhone.apply {
            // The callback receives whether the formatted number is valid; a valid number enables
            // the fetch-code button and moves focus to emailInput. Unlike getPhoneText, the view
            // text goes to emitPhone with its spaces.
            setPhoneFormat {
                matched = it
                viewModel.emitPhone(text, matched)
                binding.tvFetchCode.isSelected = it
                binding.tvFetchCode.isEnabled = it
                if (it) {
                    binding.emailInput.requestFocus()
                }
            }
            setOnFocusChangeListener { view, b ->
                if (b) {
                    binding.phoneTip.resetErrorState()
                } else {
                    if (!binding.etPhone.text.isNullOrEmpty() && !matched) {
                        binding.phoneTip.showError("手机号格式输入有误")
                    }
                }
            }
        }
        binding.emailInput.apply {
            // With this filter and the check below, only exactly six characters after trimming are
            // valid, e.g. "12345" gives matched=false.
            filters = arrayOf(LengthInputFilter(6))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = s?.trim()
                    matched = !text.isNullOrEmpty() && text.length == 6
                    viewModel.emitPhoneCode(text, matched)
                }

                override fun beforeTextChanged(s: CharSequence?, a: Int, c: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, a: Int, c: Int, after: Int) {}
            })
            setOnFocusChangeListener { v, b ->
                if (b) {
                    binding.codeTip.resetErrorState()
                } else {
                    if (!binding.emailInput.text.isNullOrEmpty() && !matched) {
                        binding.codeTip.showError("验证码输入有误")
                    }
                }
            }
        }
        binding.tvFetchCode.setThrottledClickListener {
            val phone = getPhoneText() ?: return@setThrottledClickListener
            // The button stays disabled after this; only the timer flow re-enables it, once the
            // count reaches zero and viewModel.phoneMatched is true.
            it.isEnabled = false
            viewModel.sendPhoneCode(phone)
            countDownTimer.start(lifecycleScope)
        }

        binding.tvAddressSelect.setThrottledClickListener {
            val area = viewModel.area

            val arguments = Bundle()
            // Builds the ancestor chain of the current selection: a province also sends its parent
            // as country, and a city sends its grandparent and parent. With no selection or
            // another kind, the bundle stays empty.
            when {
                area?.isCountry() == true -> {
                    arguments.putString("country", "${area.code}")
                }

                area?.isProvince() == true -> {
                    arguments.putString("country", "${area.parent?.code}")
                    arguments.putString("province", "${area.code}")
                }

                area?.isCity() == true -> {
                    arguments.putString("country", "${area.parent?.parent?.code}")
                    arguments.putString("province", "${area.parent?.code}")
                    arguments.putString("city", "${area.code}")
                }
            }
            addressDialogFragment.arguments = arguments
            // showNow commits the transaction at once; the tag is the dialog's class name.
            addressDialogFragment.showNow(
                childFragmentManager,
                AreaDialogFragment::class.simpleName
            )
            page++
        }

        binding.llNext.setThrottledClickListener {
            // Locks the form, disables the button and starts the spinner. The callback undoes all
            // of this whatever the result, so a failed submit leaves the form editable again.
            setFormEnabled(false)
            it.isEnabled = false
            it.isSelected = true
            binding.ivNextLoading.startRotation()
            val idCardNo = viewModel.idCardNo
            val name = viewModel.name
            val year = viewModel.graduateYear.toString()
            val phone = getPhoneText()
            val subjectCode = viewModel.subjectStateFlow.value?.subject
            val collegeCode = viewModel.subjectStateFlow.value?.college
            val addressCode = viewModel.area?.code
            val password = binding.passwordInput.text?.toString()?.trim()
            val email = binding.nameInput.text?.toString()?.trim()
            val rid = viewModel.rid
            val code = binding.emailInput.text?.toString()?.trim()
            // Identity and selection values come from the shared view model; the rest are read
            // straight from the inputs and trimmed. The callback's Boolean decides whether to move
            // on.
            viewModel.alumnusLogin(
                idCardNo,
                name,
                year,
                phone,
                subjectCode,
                collegeCode,
                addressCode,
                password,
                email,
                rid,
                code,
            ) {
                setFormEnabled(true)
                binding.ivNextLoading.stopRotation()
                binding.llNext.isEnabled = true
                binding.llNext.isSelected = false
                // On success the guide activity starts and the host activity finishes, so Back
                // does not return to this form.
                if (it) {
                    val intent = Intent(activity, AlumnusGuideActivity::class.java)
                    startActivity(intent)
                    activity?.finish()
                }
            }
        }
        // Starts disabled until the phone formatting reports a valid number.
        binding.tvFetchCode.isEnabled = false
    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.areaTextFlow.collect {
                // Null emissions are skipped, so the label keeps its initial text and color until
                // an area is chosen.
                if (it == null) return@collect
                binding.tvAddressSelect.text = it
                binding.tvAddressSelect.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.selectedText))
            }
        }
        lifecycleScope.launch {
            // Collected only while resumed. The button shows the remaining seconds, and at zero
            // reads 重新获取 and is re-enabled only if the phone is still valid.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                countDownTimer.remainingFlow.collect {
                    if (it == null) return@collect
                    if (it > 0) {
                        binding.tvFetchCode.text = "${it}秒"
                    } else {
                        if (viewModel.phoneMatched) binding.tvFetchCode.isEnabled = true
                        binding.tvFetchCode.text = "重新获取"
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Overall validity is computed in the view model from the emitted field values; this
            // only mirrors it on the next button.
            viewModel.submitEnabledFlow.collect {
                binding.llNext.isEnabled = it
            }
        }
        lifecycleScope.launch {
            viewModel.errorEventsFlow.collect {
                // Each event is a code-message pair; events without a message are dropped. Three
                // codes route the message to a field's error tip, and any other code shows a
                // toast.
                val (c, m) = it ?: return@collect
                if (m == null) return@collect
                when (c) {
                    4002 -> binding.codeTip.showError(m)
                    4008 -> binding.phoneTip.showError(m)
                    4034 -> binding.emailTip.showError(m)
                    else -> OcegToast.showMessage(m)
                }
            }
        }
    }
}
