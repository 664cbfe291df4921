package com.ixlevel.whochat.utils

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import oe.ConversationPipRules
import app.chat.model.SelectModel

suspend fun List<String>.convertToSelectModel(): List<SelectModel> {
    // Sessions whose group or user info loads as null are dropped, so the result can be shorter
    // than the input, though order is kept.
    return mapNotNull { sessionId ->
        if (ConversationPipRules.isGroupSession(sessionId)) {
            val pair =  GroupInfoManager.instanceLazy.loadGroupInfo(sessionId)
            if(pair!=null)
                SelectModel(sessionId,pair)
            else null
        } else {
            val pair =  IMCenter.getInstance().userInfoManager.loadUserInfo(sessionId)
            if(pair!=null)
                SelectModel(sessionId,pair)
            else null
        }
    }
}
