/*
 * Pairs a Status with optional data, starting at IDLE with no data.
 */
package com.ixlevel.whochat.network.http

data class AuthStatus <T> (val status:Status=Status.IDLE,val data:T?=null){}
