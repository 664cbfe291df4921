package com.ixlevel.whochat.data.network.response

//动态
data class QueryMomentData(
    val commentList: List<Comment>?,
    val ctime: Long?,
    val imgs: List<String>?,
    val location: String?,
    val postId: String,
    val privacyType: String?,
    val privacyUids: Any?,
    val spaceId: String?,
    val text: String?,
    val totalComments: Int?,
    val totalLikes: Int?,
    val userId: String,
    val userName: String?,


    val bucketName: String?,
    val fileName: String?,

    var type:Int = 1
) {
    // Copies every field except type, which goes back to its default
    fun copy(): QueryMomentData = QueryMomentData(
        commentList, ctime, imgs, location, postId, privacyType, privacyUids, spaceId, text,
        totalComments, totalLikes, userId, userName, bucketName, fileName
    )
}
