/*
 * Holds a share option's type code, label text and icon value.
 */
package com.ixlevel.whochat.ui.dialog

data class ShareBean(
    val type:Int,
    val text:String,
    val icon:Int
) {
    companion object
}
