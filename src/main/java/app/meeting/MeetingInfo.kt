/*
 * Holds one meeting's identity and live state. Compose state holds the elapsed-time text and the
 * user list so the UI recomposes when they change. A plain HashMap indexes users by uid, and a
 * shared flow carries events.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Internal, so instances are created only inside this module.
 */
class MeetingInfo internal constructor(
    val meetingId: String = "",             // 会议ID
    val meetingName: String = "",           // 会议名称
    val sid: String = "",                   // 房间sid
    val ownerId: String = "",               // 房间创建者
    val startTime: Long = System.currentTimeMillis(), // 会议开始时间
    val meetingTime: MutableState<String> = mutableStateOf(""), // 会议已经开始的时间
    val userList:MutableList<MeetingUserEntity> = mutableStateListOf(),
    val userMap:HashMap<String,MeetingUserEntity> = hashMapOf(), // uid -- entity
)  {
    /**
     * With no replay or buffer, emit suspends until every current collector takes the value, and
     * events emitted with no collector are dropped.
     */
    val events = MutableSharedFlow<Any>()

}
