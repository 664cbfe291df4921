/*
 * Shows how many questions the student answered out of the total, both read from intent extras,
 * and lets them open the questionnaire again. Without a questionnaireId extra the screen closes
 * before any view is set up.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu

import android.content.Intent
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityStuAnswerResultBinding
import app.util4.setThrottledClickListener
class StuAnswerResultActivity : BindingActivity<ActivityStuAnswerResultBinding>(
    bindingFactory = ActivityStuAnswerResultBinding::inflate
) {

    private lateinit var questionnaireId: String
    private var answerQuestionCount: Int = 0
    private var totalQuestionCount: Int = 0

    override fun initView() {
        // The return leaves initView right after finish(), so nothing below runs without an id.
        questionnaireId = intent.getStringExtra("questionnaireId") ?: kotlin.run {
            finish()
            return
        }
        // Missing counts default to 0 and are shown as "0题".
        answerQuestionCount = intent.getIntExtra("answerQuestionCount", 0)
        totalQuestionCount = intent.getIntExtra("totalQuestionCount", 0)
        binding.toolbar.setTitle("群问卷")
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.titleText.text = "${answerQuestionCount}题"
        binding.subtitleText.text = "${totalQuestionCount}题"
        binding.llPreviewQuestionnaire.setThrottledClickListener {
            val intent = Intent(this, StuQuestionnaireMainActivity::class.java)
            intent.putExtra("questionnaireId", questionnaireId)
            startActivity(intent)
            // Finishing after the start replaces this screen, so going back from the questionnaire
            // skips it.
            finish()
        }
    }

    /**
     * Left empty because initView already wires every click handler.
     */
    override fun setupListeners() {
    }


}
