/*
 * Holds an audio route with its selected flag for display. Equality and hashing use both values,
 * so two beans match only when route and selection are both equal.
 */
package app.meeting

import com.ixlevel.whochat.rtcroom.model.AudioRoute

class AudioRouteUiBean(
    isSelected: Boolean,
    audioRoute: AudioRoute
) {

    /** 是否选中 */
    private var isSelect = false

    /** 音频路由 */
    private val audioRoute: AudioRoute

    /**
     * 获取是否选中
     */
    fun isSelected(): Boolean {
        return isSelect
    }

    /**
     * 获取音频路由
     */
    fun getAudioRoute(): AudioRoute {
        return audioRoute
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioRouteUiBean) return false

        // A selected and an unselected bean for the same route are not equal.
        if (isSelect != other.isSelect) return false
        if (audioRoute != other.audioRoute) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, a selected route hashes to 31 + its route's hash, and an unselected one to
        // the route's hash alone.
        var result = if (isSelect) 1 else 0
        result = 31 * result + audioRoute.hashCode()
        return result
    }


    override fun toString(): String {
        return "AudioRouteUiBean(isSelect=$isSelect, audioRoute=$audioRoute)"
    }

    /**
     * Runs after the property initializers, replacing isSelect's false default and giving the val
     * audioRoute its only assignment.
     */
    init {
        isSelect = isSelected
        this.audioRoute = audioRoute
    }
}
