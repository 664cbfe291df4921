/*
 * A PanelModule that ignores both panel callbacks and supplies no view, for panels needing no
 * behaviour.
 */
package app.panel

import android.view.View

import com.ixlevel.whochat.imkit.keyboard.PanelExtension

import panel.PanelModule

class NoOpPanelListener : PanelModule {
    
    override fun onPanelCreated(panelExtension: PanelExtension) {
        // 不执行任何操作
    }
    
    override fun onPanelOpened(panelExtension: PanelExtension) {
        // 不执行任何操作
    }
    
    override fun getView(): View? = null
}
