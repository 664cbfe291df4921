/*
 * For each non-null user database, queries its latest AI message and passes it to callAsyncOnInit
 * unless its state is cancel, error or success.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun AiChatV2ViewModel.processLatest() {
    // Runs once per emitted database; nothing happens when the query returns null.
    repository.session().userDataBase.filterNotNull().collect { db ->
        db.aiMessageDao.queryLatestMessage(false)?.let { message ->
            if (
                message.state == AiMessageState.CANCEL.state ||
                message.state == AiMessageState.ERROR.state ||
                message.state == AiMessageState.SUCCESS.state
            ) {
                Log.d("AiMessageScreen", "app 启动, 最新消息状态: ${message.state}. 不执行")
            } else {
                // 最新消息尚未结束，继续处理
                callAsyncOnInit(db, message)
            }
        }
    }
}
