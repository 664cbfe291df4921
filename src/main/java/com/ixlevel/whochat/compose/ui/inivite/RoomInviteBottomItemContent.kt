/*
 * Draws one bottom-row entry of a lazy list by its index. The item is read from the held list and
 * its uid is pulled out. A 40dp box, padded 8dp at the start, holds the avatar.
 */
package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.data.network.response.ContactMemberData

class RoomInviteBottomItemContent(
    private val items: List<*>
) {

    @Composable
    operator fun invoke(scrope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only UserInfo and ContactMemberData supply a uid here. Any other item, including null,
        // leaves uid null, so the box stays empty.
        val uid = when (item) {
            is UserInfo -> item.uid
            is ContactMemberData -> item.uid
            else -> null
        }
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(40.dp)
        ) {
            // The avatar is drawn only with a uid; the raw item goes in as its source.
            uid?.also {
                AvatarImage(
                    modifier = Modifier.fillMaxSize(),
                    uid = uid,
                    source = item
                )
            }
        }
    }
}
