/*
 * Dialog action that opens location service settings via LocationHelper.
 */
package com.ixlevel.whochat.web

import location.LocationHelper

val OpenLocationServiceSettings: () -> Unit = {
    LocationHelper.openSettings()
}
