/*
 * Pairs a meeting id with Compose state for its subject and in-meeting flag, defaulting to blank
 * and false.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class MeetingSnapshot constructor(
    val meetingId:String,
    val subject:MutableState<String> = mutableStateOf(""),
    val isInMeeting:MutableState<Boolean> = mutableStateOf(false)
)
