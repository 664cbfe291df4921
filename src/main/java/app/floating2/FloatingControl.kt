/*
 * Connects an FxHelper to the system-platform floating classes. c builds a FloatingAppControl, and
 * d builds an FxSystemPlatformProvider around this control. j runs the base behaviour and then
 * removes this control from FxControlManager under e().tag(). downgradeToAppScope logs a warning,
 * sets the scope type to APP, flags autoDowngraded and shows again through FxControlManager.
 */
package app.floating2

import app.floating.control.FxControl
import app.floating.helper.FxHelper
import app.floating.FxControlManager
import com.petterp.floatingx.assist.FxScopeType
import com.petterp.floatingx.imp.FxBasisControlImp
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class FloatingControl(helper: FxHelper) : FxBasisControlImp<FxHelper, FxSystemPlatformProvider>(helper), FxControl {

    override fun c(f: FxHelper, p: FxSystemPlatformProvider): FloatingAppControl {
        return FloatingAppControl(f, p)
    }

    override fun d(f: FxHelper): FxSystemPlatformProvider {
        return FxSystemPlatformProvider(e(), this)
    }

    override fun j() {
        super.j()
        FxControlManager.remove(e().tag(), this)
    }

    fun downgradeToAppScope() {
        e().logger().warn("tag:[${e().tag()}] auto downgrade to app activity scope!")
        e().setScopeType(FxScopeType.APP)
        e().autoDowngraded=true
        FxControlManager.show(e()).show()
    }

}
