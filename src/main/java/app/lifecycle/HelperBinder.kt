/*
 * Pairs a ChatHelper with an optional Popup delegate as a Binder.
 */
package app.lifecycle

import app.helper.Binder
import app.helper.ChatHelper
import app.popup.Popup

open class HelperBinder(val helper: ChatHelper, val delegate: Popup?) : Binder
