/*
 * Shows a notice that a homework item was deleted, with wording chosen by whether the viewer is a
 * teacher. The role arrives as the isTeaRole extra that Launcher.start sets. Both the toolbar's
 * back arrow and the bottom button simply finish the screen.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityQuestionnaireDeleteBinding
import app.util4.setThrottledClickListener
class HomeworkDeleteActivity : BindingActivity<ActivityQuestionnaireDeleteBinding>(
    ActivityQuestionnaireDeleteBinding::inflate) {

    override fun setupListeners() {}

    override fun initView() {
        // If the extra is missing, the teacher wording is used.
        val isTeaRole = intent.getBooleanExtra("isTeaRole", true)

        binding.toolbar.run {
            setTitle("作业详情")
            setNavigationOnClickListener {
                finish()
            }
        }

        if (isTeaRole) {
            binding.subtitleView.text = "该作业已被删除"
            binding.titleView.text = "如需再次使用，请重新发布"
        } else {
            binding.subtitleView.text = "很抱歉，该作业已被删除"
            binding.titleView.text = "无法再提交，感谢您的理解"
        }

        binding.llNext.setThrottledClickListener {
            finish()
        }
    }

    companion object Launcher {
        fun start(context: Context, finishCurrent: Boolean = true, isTeaRole: Boolean) {
            val intent = Intent(context, HomeworkDeleteActivity::class.java).also {
                it.putExtra("isTeaRole", isTeaRole)

            }
            // The current screen is finished after the new one starts, but only when finishCurrent
            // is set and the context really is an Activity; otherwise that step is skipped.
            context.startActivity(intent)
            // 关闭当前页面
            if (finishCurrent) (context as? Activity)?.finish()
        }
    }
}
