package com.garbetra.imlib.socket.net

import android.net.ConnectivityManager

/** The socket service's network callback; the service overrides the changes it reconnects on. */
open class NetCallback : ConnectivityManager.NetworkCallback()
