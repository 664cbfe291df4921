/*
 * Mutable college, school and subject record built on BaseBean.
 */
package com.ixlevel.whochat.data.network.response

data class SubjectBean(
    var coolegeId: String?,
    var college: String?,
    var school: String?,
    var subject: String?
) : BaseBean()
