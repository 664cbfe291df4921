/*
 * Turns a PermissionUtils result into a resumed continuation, giving 1 when granted and 0 when
 * denied; a continuation resumes only once.
 */
package com.ixlevel.whochat.web

import com.blankj.utilcode.util.PermissionUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

//状态返回
class PermissionCallback(private val continuation: Continuation<Int>) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        continuation.resume(1)
    }

    override fun onDenied() {
        continuation.resume(0)
    }
}
