/*
 * Supplies the session public key that Retry2FAInterceptor passes to TOTP as its secret.
 */
package com.garbetra.imcore.di.providers.http

import app.session.SessionStore

internal object PubProvider  {

    fun getPub():String?{
        return SessionStore.instance.publicKey
    }


}
