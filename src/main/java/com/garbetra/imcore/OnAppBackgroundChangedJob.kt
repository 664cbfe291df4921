/*
 * Handles a change in the app's background state as a suspend job that does no work.
 */
package com.garbetra.imcore

suspend fun onAppBackgroundChangedJob() {
    // 无需执行任何操作
}
