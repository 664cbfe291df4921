/*
 * Holds one member record from a network response, keyed by uid, with optional display, invite and
 * avatar storage fields.
 */
package com.ixlevel.whochat.data.network.response

/**
 * Only uid is required; name and profileUrl are nullable, unlike the other optional fields.
 */
data class ExternalMemberData(val uid: String,
                              var name: String? = "",
                              val spaceId: String = "",
                              var profileUrl: String? = "",
                              var haveInvited: Int = 0,
                              var avatarBucketName: String = "",
                              var avatarObjectKey: String = "")
