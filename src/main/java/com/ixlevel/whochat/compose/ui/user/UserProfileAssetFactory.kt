/*
 * Singleton (Context) -> UserAssetLayout factory; every call constructs a new UserAssetLayout from
 * the given context rather than reusing one.
 */
package com.ixlevel.whochat.compose.ui.user

import android.content.Context
import com.ixlevel.whochat.ui.view.UserAssetLayout

internal object UserProfileAssetFactory : (Context) -> UserAssetLayout {
    override fun invoke(p1: Context): UserAssetLayout = createView(p1)
    private fun createView(it: Context): UserAssetLayout = UserAssetLayout(it)
}
