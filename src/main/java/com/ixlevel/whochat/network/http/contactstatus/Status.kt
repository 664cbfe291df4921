/*
 * Load states, with separate success and error values for uids and for profiles.
 */
package com.ixlevel.whochat.network.http.contactstatus

enum class Status{
    SUCCESS_UIDS,
    SUCCESS_PROFILES,
    ERR_UIDS,
    ERR_PROFILES,
    LOADING,
    IDLE
}
