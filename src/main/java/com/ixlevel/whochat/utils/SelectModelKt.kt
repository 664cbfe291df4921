/*
 * Turns session ids into SelectModel entries, looking up ids that isGid accepts through
 * GroupInfoManager and all others through the user info manager.
 */
package com.ixlevel.whochat.utils

import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.garbetra.base.utils.message.isGid
import app.chat.model.SelectModel

suspend fun List<String>.convertToSelectModel(): List<SelectModel> {
    // Ids whose lookup returns null are dropped, so the result may be shorter than the input but
    // keeps its order.
    return mapNotNull { sessionId ->
        if (isGid(sessionId)) {
            val pair =  GroupInfoManager.instance.loadGroupInfo(sessionId)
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
