/*
 * Maps search tab positions to search types, result lists and titles.
 */
package search

import com.ixlevel.whochat.data.network.response.GlobalSearchResponse

object SearchTabs {

    /**
     * 获取到当前fragment  的类型
     */
    // Search types: 1 all, 2 users, 3 apps, 0 none
    fun toTabType(pos: Int): Int {
        return when (pos) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 0
        }
    }

    /**
     * 获取到当前页面的数据
     */
    fun getListForTab(pos: Int, data: GlobalSearchResponse): List<*>? {
        // Position 0 gives type 1, and pickList returns null for it, so the combined tab gets no
        // list here; position 1 gives userList.
        return pickList(toTabType(pos), data)
    }

    fun pickList(type: Int, data: GlobalSearchResponse): List<*>? {
        return when (type) {
            2 -> data.userList
            3 -> data.appList
            else -> null
        }
    }

    val TAB_TITLES = arrayOf("综合", "联系人", "服务")

    /**
     * Positions outside 0..2 throw ArrayIndexOutOfBoundsException, whereas toTabType maps them to
     * 0.
     */
    fun getTitle(pos: Int): String = TAB_TITLES[pos]
}
