/*
 * Holds a tree: a description, then optional categories, each with an optional list of apps, and
 * apps may nest more apps in extraList. Flags and category fields are vars so they can be changed
 * after the tree is built.
 */
package com.ixlevel.whochat.data.network.dto

data class ServiceAppTreeData(
    val useDesc: String,
    val appCategoryList: List<AppCategoryData>?
) {
    data class AppCategoryData(
        val appCategoryId: String,
        val categoryName: String,
        val appList: List<AppData>?,
        val categoryColor: String,
        val categoryDesc: String,
        val categoryIconUrl: String,
        var isNewCategory: Int = 0,
        var isSelected: Boolean? = false
    )

    data class AppData(
        val appId: String,
        val appName: String,
        val iconUrl: String,
        val appUrl: String?,
        val mobileUrl: String?,
        val status: Int?,
        var isMyApp: Int? = 0,
        val desc: String? = null,
        val itemType: Int = if (appId == "-2") 1 else 0,
        val extraList: List<AppData>? = null,
        var appCategoryId: String = "",
        var categoryName: String = "",
        var isNewApp: Int? = 0
    )
}
