/*
 * Each getResources call builds a new configuration context from a Configuration reset by
 * setToDefaults and returns that context's resources.
 */
package ui.base

import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity

abstract class ConfiguredActivity : AppCompatActivity() {
    override fun getResources(): Resources {
        return createConfigurationContext(
            Configuration().apply { setToDefaults() }
        ).resources
    }
}
