/*
 * A bottom-anchored dialog lists the audio output routes found among the devices the system
 * AudioManager reports, and passes the user's choice back through a callback. onCreateView
 * inflates and binds the layout, onStart styles the window, and onViewCreated attaches the adapter
 * and click handlers before calling getDataFromCall to fill the list. Each route bean is marked
 * selected when it equals the route given to the constructor, and the adapter uses that flag to
 * pick the icon, text colour and check mark. RouteComparator orders candidate routes by their
 * sortIndex before the list is cut down.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.rtcroom.model.AudioRoute
import app.databinding.ListPanelBinding2
import app.meeting.AudioRouteUiBean
import res.AnimationIds
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.res2.ColorIds

/**
 * currentRoute decides which row is shown as selected; onAudioDeviceSelect receives the route of a
 * tapped row before the dialog closes.
 */
class SelectAudioDeviceDialog(
    private val currentRoute: AudioRoute,
    private val onAudioDeviceSelect: (AudioRoute) -> Unit
) : DialogFragment() {

    /**
     * Assigned in onCreateView, so it is ready when onViewCreated reads it.
     */
    private lateinit var binding: ListPanelBinding2
    /**
     * Built on first access, which is in onViewCreated.
     */
    private val selectAudioDevicesAdapter by lazy { AudioDeviceAdapter(LayoutIds.AUDIO_DEVICE_ITEM) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.SELECT_AUDIO_DEVICE_DIALOG, container, false).apply {
            binding = ListPanelBinding2.bind(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set here because the dialog's window exists by onStart;
        // requireDialog throws if the fragment has no dialog.
        requireDialog().window?.run {
            // A transparent background and zero decor padding remove the default dialog frame, so
            // the MATCH_PARENT width below reaches both screen edges.
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            // Bottom sheet style: full width, dimmed background
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                dimAmount = .5f
                // dimAmount only takes effect with FLAG_DIM_BEHIND; OR-ing keeps any flags already
                // set on the window.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                windowAnimations = AnimationIds.DIALOG_ANIM
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = selectAudioDevicesAdapter
        // getOrNull and the safe cast mean an out-of-range position or an item of another type
        // skips the callback, but the dialog is dismissed in every case.
        selectAudioDevicesAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data.getOrNull(position) as? AudioRouteUiBean
            bean?.let {
                onAudioDeviceSelect(bean.getAudioRoute())
            }
            dismiss()
        }
        // Tapping this view closes the dialog without calling onAudioDeviceSelect.
        binding.txtEmpty.setOnClickListener {
            dismiss()
        }
        getDataFromCall()
    }

    /**
     * Builds at most two device routes plus a mute row. If the audio service cannot be obtained,
     * the list holds only the mute row.
     */
    private fun getDataFromCall() {
        val audioService =
            requireContext().applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val list = mutableListOf<AudioRouteUiBean>()
        // One entry per route type among the current output devices
        audioService?.run {
            // Output device types not matched below are ignored.
            getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.forEach {
                when (it.type) {
                    AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> {
                        // The find-or-add pattern keeps one entry per route, so several devices of
                        // the same kind add only one row.
                        list.find {
                            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE
                        } ?: list.add(
                            AudioRouteUiBean(
                                currentRoute == AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE,
                                AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE
                            )
                        )
                    }
                    AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> {
                        list.find {
                            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER
                        } ?: list.add(
                            AudioRouteUiBean(
                                currentRoute == AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER,
                                AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER
                            )
                        )
                    }
                    // Both wired headphone and wired headset types map to the single wired route.
                    AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                    AudioDeviceInfo.TYPE_WIRED_HEADSET -> {
                        list.find {
                            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET
                        } ?: list.add(
                            AudioRouteUiBean(
                                currentRoute == AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET,
                                AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET
                            )
                        )
                    }
                    // A2DP and SCO devices map to one Bluetooth route; if both are reported, the
                    // Bluetooth row appears once.
                    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                    AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> {
                        list.find {
                            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET
                        } ?: list.add(
                            AudioRouteUiBean(
                                currentRoute == AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET,
                                AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET
                            )
                        )
                    }
                }
            }
        }
        // When a Bluetooth route is present, the earpiece route is dropped. For example, earpiece,
        // speaker and Bluetooth become speaker and Bluetooth.
        list.find {
            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET
        }?.let {
            list.removeIf {
                it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE
            }
        }
        // A wired route likewise removes the earpiece; this check runs even if the Bluetooth step
        // already removed it, in which case removeIf finds nothing.
        list.find {
            it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET
        }?.let {
            list.removeIf {
                it.getAudioRoute() == AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE
            }
        }
        // Sorting ascending by sortIndex decides which two routes survive take(2).
        if (list.size > 1) {
            list.sortWith(RouteComparator())
        }
        // At most two device routes, followed by the mute option
        val mList = (list.take(2)).toMutableList()
        mList.add(
            AudioRouteUiBean(
                currentRoute == AudioRoute.MEETING_AUDIO_ROUTE_MUTE,
                AudioRoute.MEETING_AUDIO_ROUTE_MUTE
            )
        )
        // Replaces any earlier adapter data with the new list.
        selectAudioDevicesAdapter.setList(mList)
    }

    /**
     * Renders one route row; icon, text colour and check mark all follow the bean's selected flag.
     */
    private class AudioDeviceAdapter(layoutId: Int) :
        BaseQuickAdapter<AudioRouteUiBean, BaseViewHolder>(layoutId) {
        override fun convert(holder: BaseViewHolder, item: AudioRouteUiBean) {
            val selected = item.isSelected()
            holder.setText(ResourceIds.ROUTE_NAME, item.getAudioRoute().title)
            // Each listed route picks a selected or normal drawable; other routes get no icon set
            // here.
            when (item.getAudioRoute()) {
                AudioRoute.MEETING_AUDIO_ROUTE_EARPIECE -> {
                    holder.setImageResource(
                        ResourceIds.ROUTE_ICON,
                        if (selected) DrawableIds.EARPIECE_SELECTED else DrawableIds.EARPIECE
                    )
                }
                AudioRoute.MEETING_AUDIO_ROUTE_SPEAKER -> {
                    holder.setImageResource(
                        ResourceIds.ROUTE_ICON,
                        if (selected) DrawableIds.SPEAKER_SELECTED else DrawableIds.SPEAKER
                    )
                }
                AudioRoute.MEETING_AUDIO_ROUTE_BLUETOOTH_HEADSET -> {
                    holder.setImageResource(
                        ResourceIds.ROUTE_ICON,
                        if (selected) DrawableIds.BLUETOOTH_SELECTED else DrawableIds.BLUETOOTH
                    )
                }
                AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET -> {
                    holder.setImageResource(
                        ResourceIds.ROUTE_ICON,
                        if (selected) DrawableIds.WIRED_SELECTED else DrawableIds.WIRED
                    )
                }
                AudioRoute.MEETING_AUDIO_ROUTE_MUTE -> {
                    holder.setImageResource(
                        ResourceIds.ROUTE_ICON,
                        if (selected) DrawableIds.MUTE_SELECTED else DrawableIds.MUTE
                    )
                }
                else -> {
                }
            }
            holder.setTextColorRes(
                ResourceIds.ROUTE_NAME,
                if (selected) ColorIds.ROUTE_TEXT_SELECTED else ColorIds.ROUTE_TEXT
            )
            // The check mark is shown only on the selected row.
            holder.setVisible(ResourceIds.ROUTE_CHECK, selected)
        }
    }

    class RouteComparator : Comparator<AudioRouteUiBean> {
        override fun compare(o1: AudioRouteUiBean, o2: AudioRouteUiBean): Int {
            // Ascending order: a lower sortIndex sorts earlier and so is more likely to be kept by
            // take(2).
            return compareValues(o1.getAudioRoute().sortIndex, o2.getAudioRoute().sortIndex)
        }
    }
}
