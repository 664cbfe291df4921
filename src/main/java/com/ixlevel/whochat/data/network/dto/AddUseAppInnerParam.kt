/*
 * Holds an app's full data and its placement details, then reduces them to the smaller
 * AddUseAppParam. newInstance reads spaceId from UserInfo at call time and fixes orderNum at "1".
 */
package com.ixlevel.whochat.data.network.dto

import com.ixlevel.whochat.store.UserInfo

data class AddUseAppInnerParam(
    val app: ServiceAppTreeData.AppData,
    val spaceId: String,
    val orderNum: String,
    val useDesc: String = "",
    val appCategoryId: String,
    val position: Int = -1,
    var status: Int = -1,
) {
    companion object {
        /**
         * Create instance of AddUseAppInnerParam with the current spaceId in user info.
         */
        fun newInstance(
            useDes: String,
            appCategoryId: String,
            appData: ServiceAppTreeData.AppData,
            position: Int
        ): AddUseAppInnerParam {
            // status keeps its default of -1 here.
            return AddUseAppInnerParam(
                app = appData,
                spaceId = UserInfo.instance.spaceId,
                orderNum = "1",
                useDesc = useDes,
                appCategoryId = appCategoryId,
                position = position
            )
        }
    }

    /**
     * Only appId (as text), spaceId and orderNum are passed on, so useDesc, appCategoryId,
     * position and status stay local.
     */
    fun convertNetworkParam(): AddUseAppParam {
        return AddUseAppParam(
            appId = app.appId.toString(),
            spaceId = spaceId,
            orderNum = orderNum
        )
    }
}
