/*
 * Activities that extend this class read resources from a new context built from a default
 * Configuration on every call. This holds the font scale at 1 whatever the system setting is.
 */
package com.ixlevel.whochat.base

import android.content.res.Configuration
import android.content.res.Resources

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    override fun getResources(): Resources {
        // 约束字号为默认值
        val configuration = Configuration()
        configuration.setToDefaults()
        return createConfigurationContext(configuration).resources
    }
}
