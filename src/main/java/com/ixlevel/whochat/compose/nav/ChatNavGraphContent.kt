/*
 * Shows PhotoPreviewPager for a back-stack entry, using Moshi from the current Koin scope to parse
 * its urls argument; index and urls are read only once.
 */
package com.ixlevel.whochat.compose.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.compose.ui.preview.PhotoPreviewPager
import org.koin.compose.currentKoinScope

@Composable
fun AnimatedContentScope.ChatNavGraphContent(backStackEntry: NavBackStackEntry) {
    val koin = currentKoinScope()
    val moshi: Moshi = remember(koin) {
        koin.get()
    }

    // A missing index falls back to 0, and missing urls fall back to an empty list.
    val index: Int = remember { backStackEntry.arguments?.getInt("index") ?: 0 }
    val urls =
        remember {
            backStackEntry.arguments?.getString("urls")?.parseSourceList(moshi) ?: ArrayList()
        }

    PhotoPreviewPager(index = index, data = ArrayList<Any?>(urls))

}
