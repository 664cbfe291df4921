/*
 * Popup actions, each pairing a display label with an icon drawable id.
 */
package com.ixlevel.whochat.data.items

import app.res2.DrawableIds

enum class AIPopOperate(val displayName: String, val resId: Int) {
    DELETE("删除", DrawableIds.icon_delete);
}
