/*
 * Decodes a server notification and dispatches on its cc and then on extra.opt. Profile changes
 * update user info through IMCenter. Group operations go to sessionHandler, external contact
 * changes to notifyOutSideContactEvent, app reminders to messageHandler, and AI removal to
 * AiManager. Organizational and alarm notifications are matched but take no action. Field reads
 * use opt calls, so missing fields yield null or defaults; only the JSONObject constructor can
 * throw, on malformed text.
 */
package com.ixlevel.whochat.network.websocket

import com.garbetra.imcore.enums.NotifyOpt
import com.garbetra.imcore.enums.NotifyCC
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.activity.chatbot.AiManager
import org.json.JSONObject

/**
 * Runs as a suspend extension on NotifyHandler and uses its bucketName, sessionHandler,
 * messageHandler, parseIds and notifyOutSideContactEvent.
 */
private suspend fun NotifyHandler.handleNotify(text: String) {
    val jsonObject = JSONObject(text)
    val cc = jsonObject.opt("cc")
    // The when branches compare with equals, so the type JSONObject gives the cc value must match
    // the type of each NotifyCC value.
    when (cc) {
        NotifyCC.USER_PROFILE_CHANGE.value -> {
            val extra = jsonObject.optJSONObject("extra")
            when (extra?.opt("opt")) {
                "userNameAndImgChange" -> {
                    val uid = extra.opt("optObj")?.toString()
                    // For optVal "Tom|abc", nickName is "Tom" and wxCode is "abc". Without a "|",
                    // wxCode is null.
                    val opVal = extra.opt("optVal")?.toString()?.split("|")
                    val nickName = opVal?.firstOrNull()
                    val wxCode = opVal?.getOrNull(1)
                    // When wxCode is present, avatarUrl is set to bucketName, not to anything
                    // taken from the message.
                    val avatarUrl = wxCode?.let { bucketName }
                    // A missing or empty uid stops the update. Other fields may still be null.
                    if (uid.isNullOrEmpty()) return
                    IMCenter.getInstance().updateUserInfo(uid, nickName, avatarUrl, wxCode)
                    return
                }

                "headImgChange" -> {
                    val uid = extra.opt("optObj")?.toString()
                    val avatarUrl = extra.opt("optVal")?.toString()
                    val wxCode = avatarUrl?.let { bucketName }

                    if (uid.isNullOrEmpty()) return
                    // As in the branch above, the third argument is bucketName and the fourth is
                    // the raw optVal string.
                    IMCenter.getInstance().updateUserInfo(uid, null, wxCode, avatarUrl)
                    return
                }

                "userNameChange" -> {
                    val uid = extra.opt("optObj")?.toString()
                    val nickName = extra.opt("optVal")?.toString()

                    if (uid.isNullOrEmpty()) return
                    IMCenter.getInstance().updateUserInfo(uid, nickName)
                    return
                }

                else -> {
                    return
                }
            }
        }

        NotifyCC.SESSION_OPERATION_CHANGE.value -> {
            val extra = jsonObject.optJSONObject("extra")
            when (extra?.opt("opt")) {
                "createGroup" -> {
                    // The timestamp comes from the top-level object, not from extra. A non-numeric
                    // value gives null, and a missing needSilent gives false.
                    val timestamp = jsonObject.opt("timestamp")?.toString()?.toLongOrNull()
                    val groupUid = extra.opt("optObj")?.toString()
                    val groupName = extra.opt("optVal")?.toString()
                    val needSilent = extra.optBoolean("needSilent")
                    sessionHandler.handleCreateSession(
                        "createGroup",
                        groupUid,
                        groupName,
                        timestamp,
                        needSilent
                    )
                    return
                }

                "kickoutGroup" -> {
                    val groupUid = extra.opt("optObj")?.toString()
                    // Kick and leave go ahead only with a group id. The join branches below pass a
                    // null group id on to the handler.
                    if (groupUid != null) {
                        val uids = parseIds(extra)
                        sessionHandler.handleKickSession("kickoutGroup", groupUid, uids)
                    }
                    return
                }

                "joinGroup" -> {
                    val groupUid = extra.opt("optObj")?.toString()
                    val uids = parseIds(extra)
                    sessionHandler.handleJoinSession("joinGroup", groupUid, uids)
                    return
                }

                "joinGroupWithInviter" -> {
                    val groupUid = extra.opt("optObj")?.toString()
                    val uids = parseIds(extra)
                    sessionHandler.handleJoinSession(
                        "joinGroupWithInviter",
                        groupUid,
                        uids
                    )
                    return
                }

                "leaveGroup" -> {
                    val groupUid = extra.opt("optObj")?.toString()
                    if (groupUid != null) {
                        val uids = parseIds(extra)
                        sessionHandler.handleLeaveSession("leaveGroup", groupUid, uids)
                    }
                    return
                }

                "dissolveGroup" -> {
                    val groupUid = (extra?.opt("optObj")?.toString())
                    groupUid?.let {
                        sessionHandler.handleDisbandSession(it)
                    }
                    return
                }

                else -> {
                    return
                }
            }
        }

        NotifyCC.ORGANIZATIONAL_PERSON_OPERATION_CHANGE.value -> {
            val opt = jsonObject.optJSONObject("extra")?.opt("opt")
            when (opt) {
                "deptAdd" -> {
                    return
                }

                "deptDel" -> {
                    return
                }

                "personAdd" -> {
                    return
                }

                "personDel" -> {
                    return
                }

                else -> {
                    return
                }
            }
        }

        NotifyCC.ALARM_NOTIFICATION.value -> {
            // Alarm notifications, including aiAlarmNotification, currently return without doing
            // anything.
            val opt = jsonObject.optJSONObject("extra")?.opt("opt")
            when (opt) {
                "aiAlarmNotification" -> {
                    return
                }

                else -> {
                    return
                }
            }
        }

        NotifyCC.EXTERNAL_CONTACTS_OPERATION_CHANGE.value -> {
            val extra = jsonObject.optJSONObject("extra")
            // optObj is read before the opt check. When it is missing it becomes an empty string,
            // and the event code is 0 for add and 1 for delete.
            val optObj = extra?.opt("optObj")?.toString()
            when (extra?.opt("opt")) {
                "outsideContactorAdd" -> {
                    notifyOutSideContactEvent(0, optObj.orEmpty())
                    return
                }

                "outsideContactorDel" -> {
                    notifyOutSideContactEvent(1, optObj.orEmpty())
                    return
                }

                else -> return
            }
        }

        NotifyCC.SERVICE_CHANNEL.value -> {
            val extra = jsonObject.optJSONObject("extra")
            val opt = extra?.opt("opt")
            // Only appMsgRemindNotification is handled. Missing uuid or t become empty strings,
            // and a missing timestamp becomes 0.
            if (opt == "appMsgRemindNotification") {
                messageHandler.handleReceiveNotificationMessage(
                    opt.toString(),
                    jsonObject.optString("uuid"),
                    jsonObject.optString("t"),
                    jsonObject.optLong("timestamp"),
                    extra?.optJSONObject("optVal")
                )
            }
        }

        NotifyCC.AI_CHANNEL.value -> {
            val extra = jsonObject.optJSONObject("extra")
            val opt = extra?.opt("opt")
            if (opt == NotifyOpt.removeAI) {
                val optVal = extra?.optJSONObject("optVal")
                // Without an id in optVal, the function returns and no AI is removed.
                val id = optVal?.opt("id")?.toString() ?: return
                AiManager.getInstance().removeAi(id)
            }
        }

        else -> return
    }
}
