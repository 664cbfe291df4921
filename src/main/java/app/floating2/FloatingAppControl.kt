/*
 * A HelperBinder that passes its helper and provider straight through and adds nothing.
 */
package app.floating2

import app.lifecycle.HelperBinder
import app.floating.helper.FxHelper
import com.petterp.floatingx.imp.system.FxSystemPlatformProvider

class FloatingAppControl(helper: FxHelper, provider: FxSystemPlatformProvider?) : HelperBinder(helper,provider){

}
