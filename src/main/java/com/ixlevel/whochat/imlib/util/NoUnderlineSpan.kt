/*
 * Shows spanned text in the paint's link colour with no underline.
 */
package com.ixlevel.whochat.imlib.util

import android.text.TextPaint
import android.text.style.UnderlineSpan

class NoUnderlineSpan : UnderlineSpan() {

    override fun updateDrawState(ds: TextPaint) {

        // 设置字体颜色
        ds.color = ds.linkColor
        // 设置不显示下划线
        ds.isUnderlineText = false
    }
}
