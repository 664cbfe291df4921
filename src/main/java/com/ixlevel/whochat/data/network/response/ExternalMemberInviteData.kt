/*
 * Carries one invite record: its id, requester, target space, mutable status and invited uid, plus
 * display and avatar fields that default when absent.
 */
package com.ixlevel.whochat.data.network.response

/**
 * reqPerson is the only nullable field, so callers must handle a missing requester.
 */
data class ExternalMemberInviteData(val id: String,
                                    val reqPerson: String?,
                                    val spaceId: String,
                                    var status: Int,
                                    val uid: String,
                                    var name: String = "",
                                    var profileUrl: String = "",
                                    var avatarBucketName: String = "",
                                    var avatarObjectKey: String = "")
