/*
 * Binds each audio device into an item_audio_device row, and the row shows only the device's name
 * in the tv_device text view.
 */
package com.ixlevel.whochat.imlib.rtc.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

class AudioInfoSelectAdapter :
    BaseQuickAdapter<AppRTCAudioManager.AudioDevice, BaseViewHolder>(
        R.layout.item_audio_device
    ) {

    override fun convert(holder: BaseViewHolder, item: AppRTCAudioManager.AudioDevice) {

        holder.setText(R.id.tv_device, item.name)
    }

}
