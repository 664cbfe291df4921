/*
 * Callback the channel client invokes when the server reports registration success; it may throw
 * RemoteException.
 */
package com.garbetra.imlib.socket.socketclient

import android.os.RemoteException

interface IRegisterCallback {
    @Throws(RemoteException::class)
    fun onRegisterSuccess()
}
