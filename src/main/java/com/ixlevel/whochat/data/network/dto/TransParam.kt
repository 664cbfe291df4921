/*
 * Wraps one required originUrl string as a parameter object.
 */
package com.ixlevel.whochat.data.network.dto

data class TransParam(val originUrl: String)
