/*
 * Picks one current speaker from TRTC volume reports and publishes that user id through a
 * StateFlow. The first report is handled at once. Later reports are handled only when at least one
 * second has passed since the last handled report. The previous speaker is kept while their volume
 * stays above 10; otherwise the loudest user in the report wins. A null or empty report keeps the
 * previous id.
 */
package app.rtc.effect

import android.util.Log
import com.tencent.trtc.TRTCCloudDef
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceEffectManager {
    private val _speakerFlow = MutableStateFlow<String?>(null)
    val speakerFlow = _speakerFlow.asStateFlow()
    private var lastUpdateTime: Long? = null

    // 定时限制 ms
    private val interval = 1000
    fun updateVolumeData(list: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, usersCount: Int) {
        // lastUpdateTime is null only before the first report, so that report is never throttled.
        val lastTime = lastUpdateTime ?: run {
            updateSpeaker(list)
            lastUpdateTime = System.currentTimeMillis()
            return
        }
        // 对比时间 小于1000不处理。
        if (System.currentTimeMillis() - lastTime < interval) {
            Log.d(TAG, "不足${interval},不处理")
            return
        }
        updateSpeaker(list)
        lastUpdateTime = System.currentTimeMillis()
    }

    fun reset() {

    }

    private fun updateSpeaker(list: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?) {
        _speakerFlow.value = pickLoudestSpeaker(_speakerFlow.value, list)
        Log.d(TAG, "当前说话的用户:${_speakerFlow.value}.")
    }

    private fun pickLoudestSpeaker(
        prevSpeakerId: String?, volumeList: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?
    ): String? {
        // 1.当前说话人超过10则延续当前说话人
        // 2.每次检查逻辑：1.是否存在之前说话人并且说话音量大于10，有则延续。无则看有没有正在说话的，1个则选择该人，多个则看音量最大的。
        if (volumeList.isNullOrEmpty()) {
            return prevSpeakerId
        }

        // Needs strictly more than 10, so a volume of exactly 10 lets another user take over.
        if (volumeList.find { it.userId == prevSpeakerId && it.volume > 10 } != null) {
            return prevSpeakerId // 前一个说话人继续说话
        }
        if (volumeList.size > 1) {
            // Sorts the caller's list in place, loudest first. The stable sort keeps report order
            // for equal volumes, and a single entry wins whatever its volume.
            volumeList.sortWith(VolumeDescComparator())
        }
        return volumeList.first().userId
    }

    class VolumeDescComparator : Comparator<TRTCCloudDef.TRTCVolumeInfo> {
        override fun compare(o1: TRTCCloudDef.TRTCVolumeInfo, o2: TRTCCloudDef.TRTCVolumeInfo): Int {
            return compareValues(o2.volume, o1.volume)
        }
    }

    companion object {
        private const val TAG = "VoiceEffectManager"
    }
}
