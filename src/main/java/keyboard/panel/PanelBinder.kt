/*
 * Pairs a Panel with its View and an optional, reassignable PanelModule.
 */
package keyboard.panel

import android.view.View
import com.ixlevel.whochat.imkit.keyboard.Panel
import panel.PanelModule

data class PanelBinder(
    val panel: Panel,
    val panelView: View,
    var panelModule: PanelModule? = null,
    )
