/*
 * Lists the outcomes of login, registration and verification-code requests, plus LOADING and IDLE
 * for request progress; IDLE is AuthStatus's default.
 */
package com.ixlevel.whochat.network.http

enum class Status {
    SUCCESS,                                // 登录成功
    ERR_REG_PASSWD,                         // 注册密码格式错误
    ERR_REG_ALREADY,                        // 注册账号已存在
    ERR_OTHER,                              // 网络错误
    ERR_LOG_INVALID,                        // 登录账号错误
    ERR_LOG_CODE,                           // 账号验证码错误
    ERR_LOG_PASSWD,                         // 登录密码错误
    ERR_LOG_NOTFOUND,
    ERR_LOG_NOPASSWD,                       // 设置账号密码中
    ERR_SMS_CODE_INVALID,                   // 验证码错误
    LOADING,
    IDLE
}
