/*
 * Holds the fields the alumnus login request can send. Every identity field is nullable, while
 * terminal and terminalType default to the strings "android" and "2" unless a caller passes other
 * values.
 */
package com.ixlevel.whochat.data.network.dto

data class AlumnusLoginParam(                                 // 登录接口的入参
    val idShort: String?,
    val name: String?,
    val graduationYear: String?,
    val subject: String?,
    val college: String?,
    val residenceAreaId: String?,
    val workUnit: String?,
    val email: String?,
    val phone: String?,
    val verifyCode: String?,
    val rid: Long?,
    val terminal: String = "android",
    val terminalType: String = "2"
)
