/*
 * Callback that receives a client ID string through onRegisted.
 */
package com.ixlevel.whochat.lib.push

interface RegistedCallback {
  fun onRegisted(clientId: String)
}
