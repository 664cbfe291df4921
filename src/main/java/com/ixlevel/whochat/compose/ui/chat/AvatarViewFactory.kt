/*
 * Acts as a (Context) -> AvatarImageView function that builds a new AvatarImageView through
 * createAvatarView on every call.
 */
package com.ixlevel.whochat.compose.ui.chat

import android.content.Context
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView

internal object AvatarViewFactory: (Context) -> AvatarImageView
{
    override fun invoke(context: Context): AvatarImageView
    {
        return createAvatarView(context)
    }

    fun createAvatarView(context: Context): AvatarImageView
    {
        return AvatarImageView(context)
    }
}
