package com.ixlevel.whochat.imlib.v2.app.message.model

import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo

/**
 * description：会话通知的缩略信息
 */
data class SessionNotifySnapBeanV2(val content:String?, val opt:String?, val groupInfo: GroupInfo?, val targetUsers:List<*>?, val operatorUser: UserInfo?):SnapBeanV2()
