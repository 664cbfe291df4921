/*
 * Shows a screen telling the user that a group questionnaire has been removed, with wording that
 * depends on whether the viewer is a teacher. start launches it and can close the calling screen.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixlevel.whochat.databinding.ActivityQuestionnaireDeleteBinding
import app.util4.setThrottledClickListener
import ui.base.BindingActivity

class QuestionnaireDeleteActivity :
    BindingActivity<ActivityQuestionnaireDeleteBinding>(ActivityQuestionnaireDeleteBinding::inflate) {
    companion object {
        /**
         * The caller is only finished when finish is true and the context is an Activity; any
         * other context is left running.
         */
        fun start(context: Context, finish: Boolean = true, isTeaRole: Boolean) {
            val starter = Intent(context, QuestionnaireDeleteActivity::class.java)
            starter.putExtra("isTeaRole", isTeaRole)
            context.startActivity(starter)
            if (finish) (context as? Activity)?.finish()
        }
    }

    override fun setupListeners() {
    }

    override fun initView() {
        // When the extra is missing, the teacher wording is shown.
        val isTeaRole = intent.getBooleanExtra("isTeaRole", true)
        with(binding.toolbar) {
            setTitle("群问卷")
            setNavigationOnClickListener { finish() }
        }
        binding.titleView.setText(if (isTeaRole) "如需再次使用，请重新创建" else "如您对此有疑问，可联系老师")
        // The button and the toolbar back arrow both just close the screen.
        binding.llNext.setThrottledClickListener { finish() }
    }
}
