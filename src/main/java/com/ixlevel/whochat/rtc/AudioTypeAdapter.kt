/*
 * Draws one row of the audio-route list for each AudioTypeBean. The label comes from the type's
 * device text. The icon is a selected or a normal drawable chosen by the row's AudioChooseType.
 * The label color and the check mark also follow the row's isSelect flag.
 */
package com.ixlevel.whochat.rtc

import com.garbetra.rtc.model.AudioTypeBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.res2.ColorIds

class AudioTypeAdapter : BaseQuickAdapter<AudioTypeBean, BaseViewHolder>(LayoutIds.itemAudioType) {
    override fun convert(holder: BaseViewHolder, item: AudioTypeBean) {

        // One flag drives the icon, the text color and the check mark, so all three agree for a
        // row.
        val selected = item.isSelect
        holder.setText(ResourceIds.audioTypeName, item.type.device)

        // Only these five choose types set an icon; any other type reaches the empty else and the
        // icon call is skipped.
        when (item.type) {
            AudioTypeBean.AudioChooseType.Speaker -> {
                holder.setImageResource(
                    ResourceIds.audioTypeIcon,
                    if (selected) DrawableIds.speakerSelected else DrawableIds.speakerNormal
                )
            }

            AudioTypeBean.AudioChooseType.Ear -> {
                holder.setImageResource(
                    ResourceIds.audioTypeIcon,
                    if (selected) DrawableIds.earSelected else DrawableIds.earNormal
                )
            }

            AudioTypeBean.AudioChooseType.Headset -> {
                holder.setImageResource(
                    ResourceIds.audioTypeIcon,
                    if (selected) DrawableIds.headsetSelected else DrawableIds.headsetNormal
                )
            }

            AudioTypeBean.AudioChooseType.Bluetooth -> {
                holder.setImageResource(
                    ResourceIds.audioTypeIcon,
                    if (selected) DrawableIds.bluetoothSelected else DrawableIds.bluetoothNormal
                )
            }

            AudioTypeBean.AudioChooseType.Mute -> {
                holder.setImageResource(
                    ResourceIds.audioTypeIcon,
                    if (selected) DrawableIds.muteSelected else DrawableIds.muteNormal
                )
            }

            else -> {}
        }

        // Selected rows use the selected text color and all others the normal color, matching the
        // icon state picked above.
        holder.setTextColorRes(ResourceIds.audioTypeName, if (selected) ColorIds.selectedText else ColorIds.normalText)

        // The check mark shows only on the selected row; in practice that is the single row
        // populateAudioTypes marked, or none.
        holder.setVisible(ResourceIds.audioTypeCheck, selected)

    }

}
