package session

import app.chat.model.BaseMessageItem

/**
 * @param unReadCount 未读数量
 */
data class SessionCategoryModel(
    var unReadCount: Int = 0,
    val sessions: ArrayList<BaseMessageItem> = ArrayList(),
)
