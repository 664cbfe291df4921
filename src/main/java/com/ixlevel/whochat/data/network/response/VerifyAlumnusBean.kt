/*
 * Holds a verification result that may be true, false or null.
 */
package com.ixlevel.whochat.data.network.response

data class VerifyAlumnusBean(

    val verifyResult:Boolean?
)
