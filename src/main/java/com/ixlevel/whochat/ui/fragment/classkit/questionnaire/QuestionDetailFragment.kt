/*
 * Shows a full-screen dialog for adding or editing one questionnaire question, with an answer-type
 * child screen and a choice-type child shared by single and multiple choice. The observable `type`
 * property drives the screen: each change clears the old type row and selects the new one, which
 * binds `questionParam` to the matching child and shows it in the frame. Saving asks the active
 * child for a validated question, emits it on `FlowEventBus` and dismisses. Toolbar and back-key
 * exits ask for confirmation first when the child reports content. `setQuestion` has to come
 * before `initView`, which reads `questionParam` for the title and the starting type.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ui.base.FullScreenBindingDialogFragment
import com.ixlevel.whochat.data.network.dto.QuestionnaireQuestionParam
import com.ixlevel.whochat.databinding.DialogFragmentQuestionInfoBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainGenerator
import com.ixlevel.whochat.ui.dialog.MessageDialog
import app.extensions.setVisible
import ext.colorOf
import ext.drawableOf
import kotlinx.coroutines.launch
import navigation.showFragment
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.StyleIds
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import kotlin.properties.Delegates

class QuestionDetailFragment : FullScreenBindingDialogFragment<DialogFragmentQuestionInfoBinding>(DialogFragmentQuestionInfoBinding::inflate) {

    private var questionParam: QuestionnaireQuestionParam? = null
    /**
     * The observer runs only on a real change. It deselects the old value and then selects the new
     * one. The third argument is true only when the previous value was null, as on the first
     * assignment.
     */
    private var type: String? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            updateTypeSelection(oldValue, false)
            updateTypeSelection(newValue, true, oldValue == null)
        }
    }
    /**
     * Single and multiple choice share the "QUESTION_TYPE_CHOICE" entry. `getValue` throws if a
     * key is absent. The map must be assigned before `type` is first set, because the observer
     * reads it.
     */
    private lateinit var fragmentsMap: Map<String, Fragment>

    override fun initView() {
        initToolbar()
        initQuestionType()
        binding.includedRow.tvNext.text = "保存"
        binding.includedRow.ivNextLoading.setImageResource(DrawableIds.nextIcon)
        binding.includedRow.ivNextLoading.setVisible()
        // Tapping Save runs only when the throttled listener lets it through, with an 800 ms
        // interval.
        binding.includedRow.llNext.setThrottledClickListener(800L) {
            // `obj` stays null when the child's validation returns null, when the cast fails, or
            // when `type` matches no branch. In those cases nothing is emitted and the dialog
            // stays open.
            val obj = when (type) {
                "QUESTION_TYPE_ANSWER" -> {
                    (fragmentsMap.getValue("QUESTION_TYPE_ANSWER") as? QuestionTypeAnswerFragment)?.let {
                        it.validateDraft()
                    }
                }
                "QUESTION_TYPE_SINGLE", "QUESTION_TYPE_MULTI" -> {
                    (fragmentsMap.getValue("QUESTION_TYPE_CHOICE") as? QuestionTypeChoiceFragment)?.let {
                        it.buildValidQuestion()
                    }
                }
                else -> null
            }
            obj?.let {
                lifecycleScope.launch {
                    FlowEventBus.emit("event_save_questionnaire_question", it)
                }
                dismissAllowingStateLoss()
            }
        }
    }

    fun setQuestion(param: QuestionnaireQuestionParam?) {
        questionParam = param
    }

    // Asks for confirmation before leaving when the current question has unsaved edits.
    private fun handleBackPress() {
        // This is nullable so that a missing child or an unknown type counts as having no changes.
        // Only an explicit true opens the confirmation.
        var hasChanges: Boolean? = null
        when (type) {
            "QUESTION_TYPE_ANSWER" -> {
                hasChanges = (fragmentsMap.getValue("QUESTION_TYPE_ANSWER") as? QuestionTypeAnswerFragment)?.isDraftComplete()
            }
            "QUESTION_TYPE_SINGLE", "QUESTION_TYPE_MULTI" -> {
                hasChanges = (fragmentsMap.getValue("QUESTION_TYPE_CHOICE") as? QuestionTypeChoiceFragment)?.hasAnyContent()
            }
        }
        if (hasChanges == true) {
            MessageDialog(requireContext(), "确定退出当前问题编辑？", "退出后，将无法保存当前问题更改", "继续编辑", "退出")
                .withTitleStyle {
                    it.textSize = 18F
                }
                .withContentStyle {
                    it.textSize = 16F
                }
                .withCancelStyle {
                    it.textSize = 16F
                    it.setTextColor(it.colorOf(ColorRes.cancelText))
                }
                .withConfirmStyle {
                    it.textSize = 16F
                    it.background = it.drawableOf(DrawableIds.confirmBackground)
                    it.setTextColor(it.colorOf(ColorRes.confirmText))
                }
                .withConfirmClick {
                    dismissAllowingStateLoss()
                }
                .show()
        } else {
            dismiss()
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Deleting this question elsewhere also closes the editor. The event payload is not
            // inspected.
            FlowEventBus.subscribe<QuestionnaireQuestionParam>("event_delete_questionnaire_question") {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initToolbar() {
        // The title depends only on whether a question was supplied, so a new question gets the
        // add title.
        binding.toolBar.setTitle(if (questionParam == null) "添加问题" else "编辑问题")
        binding.toolBar.setNavigationOnClickListener {
            handleBackPress()
        }
    }

    private fun initQuestionType() {
        fragmentsMap = QuestionnaireMainGenerator.generateQuestionFragments(this)
        // Mapping of type codes: 2 becomes multi and 3 becomes answer. Anything else, including a
        // null param, becomes single, so a new question opens on single choice. This assignment
        // fires the observer, which shows the first child.
        type = when (questionParam?.type) {
            2 -> "QUESTION_TYPE_MULTI"
            3 -> "QUESTION_TYPE_ANSWER"
            else -> "QUESTION_TYPE_SINGLE"
        }
        binding.llQuestionSingleChoice.setThrottledClickListener {
            type = "QUESTION_TYPE_SINGLE"
        }
        binding.llQuestionMultiChoice.setThrottledClickListener {
            type = "QUESTION_TYPE_MULTI"
        }
        binding.llQuestionAnswer.setThrottledClickListener {
            type = "QUESTION_TYPE_ANSWER"
        }
    }

    /**
     * When `selected` is true, the method highlights the row and icon, passes `questionParam` to
     * the child and shows it. When false, it only clears the highlight. A null type matches no
     * branch and changes nothing.
     */
    private fun updateTypeSelection(type: String?, selected: Boolean, replace: Boolean = false) {
        var fragment: Fragment? = null
        when (type) {
            "QUESTION_TYPE_ANSWER" -> {
                binding.llQuestionAnswer.isSelected = selected
                binding.icon1.isSelected = selected
                if (selected) {
                    fragment = fragmentsMap.getValue("QUESTION_TYPE_ANSWER")
                    if (fragment is QuestionTypeAnswerFragment) {
                        fragment.bindQuestion(questionParam)
                    }

                }
            }
            "QUESTION_TYPE_SINGLE" -> {
                binding.llQuestionSingleChoice.isSelected = selected
                binding.icon3.isSelected = selected
                if (selected) {
                    fragment = fragmentsMap.getValue("QUESTION_TYPE_CHOICE")
                    if (fragment is QuestionTypeChoiceFragment) {
                        fragment.setQuestion(questionParam)
                        // The shared choice child learns which variant it edits only from this
                        // call, so switching between single and multi reconfigures the same
                        // instance.
                        fragment.setQuestionType("QUESTION_TYPE_SINGLE")
                    }

                }
            }
            "QUESTION_TYPE_MULTI" -> {
                binding.llQuestionMultiChoice.isSelected = selected
                binding.icon2.isSelected = selected
                if (selected) {
                    fragment = fragmentsMap.getValue("QUESTION_TYPE_CHOICE")
                    if (fragment is QuestionTypeChoiceFragment) {
                        fragment.setQuestion(questionParam)
                        fragment.setQuestionType("QUESTION_TYPE_MULTI")
                    }

                }
            }
        }
        // A fragment is set only on selection, so deselecting never swaps the displayed child.
        if (fragment != null) {
            childFragmentManager.showFragment(fragment = fragment, layoutId = binding.frame.id)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resetting to null clears the current highlight. A later assignment of the same type then
        // counts as a change and shows the child again.
        type = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            // The same color resource is passed for both color arguments.
            SystemBarsUtils.applyBarColors(window, false, resources.getColor(ColorRes.systemBar), resources.getColor(ColorRes.systemBar)
            )

            // The attributes are reassigned so that the window applies the new animation style.
            window.attributes = window.attributes.apply {

                windowAnimations = StyleIds.dialogAnimation
            }
        }
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The back key is handled on release so unsaved edits can be confirmed first.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackPress()
                // Returning true consumes the release, so the dialog does not also close itself
                // through its default back handling.
                true
            } else {
                false
            }
        }
    }
}
