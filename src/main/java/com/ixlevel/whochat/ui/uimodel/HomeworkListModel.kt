/*
 * Holds a nullable homework item list and a refresh flag.
 */
package com.ixlevel.whochat.ui.uimodel

import com.ixlevel.whochat.data.network.response.HomeworkItemData

data class HomeworkListModel(
    val isRefresh: Boolean,
    val datas: List<HomeworkItemData>?
)
