package keyboard.panel

import android.view.View
import com.ixlevel.whochat.imkit.keyboard.Panel
import module.PanelModule

data class PanelBinder(
    val panel: Panel,
    val panelView: View,
    var iPanelModule: PanelModule? = null,
    )
