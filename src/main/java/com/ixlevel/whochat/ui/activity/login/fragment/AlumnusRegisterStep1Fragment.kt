/*
 * Runs the first step of alumnus registration, where the user enters a name and a six-character ID
 * value and picks a graduation year and a subject. Text watchers push each edit and its validity
 * into a view model shared with the parent fragment, so the values are still there for the next
 * step. Flows from that view model fill the picker labels, reveal the college row, enable the next
 * button and route error messages to fields or toasts. Pressing next locks the form, calls
 * verifyAlumnus, and on success asks the parent to show step 2.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ui.base.BindingFragment
import com.ixlevel.whochat.databinding.FragmentAlumunsRegisterStep1Binding
import com.ixlevel.whochat.ui.activity.login.AlumnusRegisterViewModel
import com.ixlevel.whochat.ui.dialog.GraduateYearDialogFragment
import com.ixlevel.whochat.ui.dialog.SubjectSelectDialogFragment
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.extensions.hideKeyboard
import app.extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.ColorRes
import app.util4.LengthInputFilter
import app.util4.SpaceInputFilter
import app.util4.UpperAlnumFilter
import app.util4.setThrottledClickListener
import app.util4.startRotation
import app.util4.stopRotation
/**
 * Must be nested inside another fragment, because the view model lookup calls
 * requireParentFragment and advancing needs the parent to be an AlumnusRegisterFragment.
 */
@StabilityInferred(parameters = 0)
class AlumnusRegisterStep1Fragment :
    BindingFragment<FragmentAlumunsRegisterStep1Binding>(FragmentAlumunsRegisterStep1Binding::inflate) {

    /**
     * Scoped to the parent fragment rather than to this one, so sibling step fragments under the
     * same parent get the same instance and its entered values.
     */
    private val viewModel by viewModel<AlumnusRegisterViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Created on the first tap of the year field and reused for every later tap.
     */
    private val graduateYearDialogFragment by lazy { GraduateYearDialogFragment() }

    private val subjectSelectDialogFragment by lazy { SubjectSelectDialogFragment() }

    /**
     * Called before each verification so errors from an earlier attempt don't stay next to the
     * fields.
     */
    private fun clearErrors() {
        with(binding) {
            inputLayoutName.resetErrorState()
            inputLayoutIdCard.resetErrorState()
            inputLayoutYear.resetErrorState()
            inputLayoutCollege.resetErrorState()
        }
    }

    /**
     * Locks the form while a request runs. Focus is cleared only from the two text fields, since
     * year and subject are chosen through dialogs.
     */
    private fun setInputsEnabled(isEnabled: Boolean) {
        with(binding) {
            inputLayoutName.isEnabled = isEnabled
            inputLayoutIdCard.isEnabled = isEnabled
            inputLayoutYear.isEnabled = isEnabled
            inputLayoutSubject.isEnabled = isEnabled
            if (!isEnabled) {
                etName.clearFocus()
                etIdCard.clearFocus()
            }
        }
    }

    /**
     * Each flow gets its own launch because collect suspends, so a second collector in the same
     * coroutine would never start.
     */
    override fun initObserver(): Unit = viewModel.run {
        lifecycleScope.launch {
            yearStateFlow.collect { value ->
                value ?: return@collect
                with(binding) {
                    tvYearSelect.text = value
                    tvYearSelect.setTextColor(
                        ContextCompat.getColor(requireContext(), ColorRes.textSelected)
                    )
                }
            }
        }
        lifecycleScope.launch {
            subjectStateFlow.collect { value ->
                value ?: return@collect
                with(binding) {
                    tvSubjectSelect.text = value.subject
                    tvSubjectSelect.setTextColor(
                        ContextCompat.getColor(requireContext(), ColorRes.textSelected)
                    )
                    // Picking a subject also fills and reveals the college row, so the college
                    // comes only from the subject choice.
                    inputLayoutCollege.setVisible()
                    tvCollege.text = value.college
                }
            }
        }
        lifecycleScope.launch {
            // The view model decides when next is usable. The click handler overrides this only
            // while a request is running.
            verifyEnabledFlow.collect {
                with(binding) {
                    llNext.isEnabled = it
                }
            }
        }
        lifecycleScope.launch {
            yearEventsFlow.collect {
                // Events that are null or carry no message are dropped. For example, (4302, msg)
                // shows msg under the name field.
                val (code, message) = it ?: return@collect
                if (message == null) return@collect
                // Codes 4301-4303 belong to a single input field; anything else is toasted
                when (code) {
                    4301 -> binding.inputLayoutIdCard.showError(message)
                    4302 -> binding.inputLayoutName.showError(message)
                    4303 -> binding.inputLayoutYear.showError(message)
                    4304 -> OcegToast.showMessage(message)
                    else -> OcegToast.showMessage(message)
                }
            }
        }
    }

    override fun initView(): Unit = with(binding) {
        Log.d("zzz", "AlumnusRegisterStep1Fragment --- viewModel:$viewModel.")
        with(etName) {
            filters = arrayOf(SpaceInputFilter())
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Whitespace alone does not count as a name. Every edit sends both the trimmed
                    // text and the flag to the view model.
                    s?.trim().let {
                        matched = !it.isNullOrEmpty()
                        viewModel.emitName(it, matched)
                    }
                }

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
            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) inputLayoutName.resetErrorState()
            }
        }
        with(etIdCard) {
            filters = arrayOf(UpperAlnumFilter(), LengthInputFilter(6))
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.trim().let {
                        // Valid only at exactly six characters after trimming: "12345" gives
                        // false, and a null text also gives false.
                        matched = it?.length == 6
                        viewModel.emitIdCardNo(it, matched)
                    }
                }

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
            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    inputLayoutIdCard.resetErrorState()
                } else {
                    // The error shows on leaving the field only if it is partly filled, so an
                    // untouched empty field stays quiet.
                    val content = etIdCard.text?.toString()
                    if (!content.isNullOrEmpty() && !matched)
                        inputLayoutIdCard.showError("请填写身份证后六位")
                }
            }
            // Returning true consumes every keyboard action, so the default IME handling never
            // runs.
            setOnEditorActionListener { _, _, _ -> true }
        }

        llNext.setThrottledClickListener {
            // Does nothing until the view model holds both an ID value and a name.
            val idCardNo = viewModel.idCardNo ?: return@setThrottledClickListener
            val name = viewModel.name ?: return@setThrottledClickListener
            // Clearing focus first can fire the ID field's focus-loss check and show its error,
            // and clearErrors just below then wipes that error before the request.
            activity?.currentFocus?.clearFocus()
            requireContext().hideKeyboard(it)
            clearErrors()
            setInputsEnabled(false)
            // Disabled blocks repeated taps, and selected together with the spinning icon marks
            // the loading state.
            llNext.isEnabled = false
            llNext.isSelected = true
            ivNextLoading.startRotation()
            // The callback unlocks the form and button whatever the result. On false, the form is
            // simply left open for another try.
            viewModel.verifyAlumnus(idCardNo, name, viewModel.graduateYear.toString()) {
                setInputsEnabled(true)
                ivNextLoading.stopRotation()
                llNext.isEnabled = true
                llNext.isSelected = false
                if (it) {
                    OcegToast.showMessageAlt("校验通过")
                    val parent = parentFragment
                    // Moves on only when the parent is an AlumnusRegisterFragment. Otherwise the
                    // success toast shows and the step stays.
                    if (parent is AlumnusRegisterFragment) parent.showChildFragment(
                        AlumnusRegisterStep2Fragment::class.java
                    )
                }
            }
        }

        tvYearSelect.setThrottledClickListener {
            activity?.currentFocus?.clearFocus()
            // Reopening the year picker drops any error shown for the year.
            inputLayoutYear.resetErrorState()
            graduateYearDialogFragment.showNow(
                childFragmentManager,
                GraduateYearDialogFragment::class.java.simpleName
            )
        }

        tvSubjectSelect.setThrottledClickListener {
            activity?.currentFocus?.clearFocus()
            subjectSelectDialogFragment.showNow(
                childFragmentManager,
                SubjectSelectDialogFragment::class.java.simpleName
            )
        }
    }
}
