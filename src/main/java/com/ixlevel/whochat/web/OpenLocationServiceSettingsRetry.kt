/*
 * Same settings action as OpenLocationServiceSettings, used by retriedLocationRequest's dialog.
 */
package com.ixlevel.whochat.web

import location.LocationHelper

val OpenLocationServiceSettingsRetry: () -> Unit = {
    LocationHelper.openSettings()
}
