/*
 * An anchored popup offers two close choices for a room. Tapping the title text dismisses the
 * popup and then runs onAllLeave, while tapping the detail text dismisses it and then runs
 * onLeave. Both callbacks default to doing nothing.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.content.Context
import com.lxj.xpopup.core.AttachPopupView
import com.ixlevel.whochat.imlib.util.click
import app.databinding.CardItemBinding
import app.res2.LayoutIds
import app.res2.ResourceIds

class RoomClosePop @JvmOverloads constructor(
    context: Context,
    private val onAllLeave: () -> Unit = {},
    private val onLeave: () -> Unit = {}
) : AttachPopupView(context) {
    private lateinit var binding: CardItemBinding

    override fun getImplLayoutId() = LayoutIds.popRoomClose

    override fun onCreate() {
        super.onCreate()
        // The binding can only be made here, after the popup layout is inflated, because the
        // content view is looked up by id.
        binding = CardItemBinding.bind(findViewById(ResourceIds.roomCloseContent))
        binding.titleText.click {
            dismiss()
            onAllLeave()
        }
        binding.detailText.click {
            dismiss()
            onLeave()
        }
    }
}
