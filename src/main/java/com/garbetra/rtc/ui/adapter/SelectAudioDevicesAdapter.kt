/*
 * Binds each AudioTypeBean row of the audio-device picker. The label comes from the type's device
 * text, and the icon is chosen per device type as a selected or normal drawable. The text colour
 * and the check mark follow isSelect. The selection state is kept only in the items, so a new
 * selection shows only after an item's isSelect changes and its row is bound again.
 */
package com.garbetra.rtc.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.rtc.R
import com.garbetra.rtc.model.AudioTypeBean

/**
 * description: 选择音频设备adapter
 */
class SelectAudioDevicesAdapter :
    BaseQuickAdapter<AudioTypeBean, BaseViewHolder>(R.layout.item_audio_device) {

    override fun convert(holder: BaseViewHolder, item: AudioTypeBean) {

        // Read once so that the icon, the text colour and the check mark all use the same state.
        val selected = item.isSelect

        holder.setText(R.id.tv_device, item.type.device)
        // Each type maps to its own pair of drawables; for example, a selected Bluetooth row shows
        // ic_speaking_bluetooth_selected and an unselected one shows ic_speaking_bluetooth.
        when (item.type) {
            AudioTypeBean.AudioChooseType.Speaker -> {
                holder.setImageResource(
                    R.id.iv_device,
                    if (selected) R.drawable.ic_speaking_speaker_selcted else R.drawable.ic_speaking_speaker
                )
            }

            AudioTypeBean.AudioChooseType.Ear -> {
                holder.setImageResource(
                    R.id.iv_device,
                    if (selected) R.drawable.ic_speaking_ear_piece_selected else R.drawable.ic_speaking_ear_piece
                )
            }

            AudioTypeBean.AudioChooseType.Headset -> {
                holder.setImageResource(
                    R.id.iv_device,
                    if (selected) R.drawable.ic_speaking_headset_selected else R.drawable.ic_speaking_headset
                )
            }

            AudioTypeBean.AudioChooseType.Bluetooth -> {
                holder.setImageResource(
                    R.id.iv_device,
                    if (selected) R.drawable.ic_speaking_bluetooth_selected else R.drawable.ic_speaking_bluetooth
                )
            }

            AudioTypeBean.AudioChooseType.Mute -> {
                holder.setImageResource(
                    R.id.iv_device,
                    if (selected) R.drawable.ic_speaking_mute_selected else R.drawable.ic_speaking_mute
                )
            }
        }

        // The colours come from the base module's resources: color_6c3dd9 when selected,
        // color_1a1a1a otherwise.
        holder.setTextColorRes(
            R.id.tv_device,
            if (selected) com.garbetra.base.R.color.color_6c3dd9 else com.garbetra.base.R.color.color_1a1a1a
        )
        // setVisible hides the mark as INVISIBLE rather than GONE, so the row layout keeps the
        // same width whether it is selected or not.
        holder.setVisible(R.id.iv_selected, selected)
    }
}
