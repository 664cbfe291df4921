/*
 * A SnapBean subtype carrying one AppMsgBean of any type argument.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class RetractSnapBean (
    val appMsgBean: AppMsgBean<*>
): SnapBean()
