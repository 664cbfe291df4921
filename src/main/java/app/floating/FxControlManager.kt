/*
 * Keeps one floating control per helper tag. Showing cancels any existing control for that tag,
 * then creates a replacement whose kind depends on helper.config.hasPermission.
 */
package app.floating

import api.FxControl
import app.floating2.FloatingControl
import control.FxControlImp
import helper.FxHelper

/**
 * des:多实例设计
 */
object FxControlManager {

    @JvmField
    val controlMap = HashMap<String, FxControl>(3)

    @JvmStatic
    fun show(helper: FxHelper): FxControl {
        val control = controlMap[helper.tag]
        if (control != null) {
            control.cancel()
        }
        val impValue = if (helper.config.hasPermission) {
            FloatingControl(helper)
        } else {
            FxControlImp(helper)
        }
        impValue.i()
        controlMap[helper.tag] = impValue
        return impValue
    }

    fun remove(tag: String, control: FxControl) {
        // A control already replaced by show is no longer among the stored values, so a later
        // remove call for it leaves the newer entry in place.
        if (controlMap.values.contains(control).not()) {
            return
        }
        controlMap.remove(tag)
    }

    @JvmStatic
    fun getControl(tag: String = "FX_DEFAULT_TAG"): FxControl? {
        return controlMap[tag]
    }
}
