/*
 * Builds its screen in code, with no layout resource: a centred vertical column holding a label
 * and one button.
 */
package com.ixlevel.whochat.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlevel.whochat.ui.activity.main.MainActivity
import ui.base.ConfiguredActivity

/** Shown once an alumnus has registered and logged in; its button opens the main screen. */
class AlumnusGuideActivity : ConfiguredActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(this@AlumnusGuideActivity).apply { text = "校友认证成功" })
            addView(Button(this@AlumnusGuideActivity).apply {
                text = "进入"
                setOnClickListener {
                    startActivity(Intent(this@AlumnusGuideActivity, MainActivity::class.java))
                    // Finishing after starting MainActivity removes this screen from the back
                    // stack, so Back from the main screen does not return here.
                    finish()
                }
            })
        })
    }
}
