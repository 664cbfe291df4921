package avatar

/**
 * What an avatar is drawn from: the OSS bucket and object key of the picture, and the name (else
 * the phone) for the placeholder when there is no picture.
 */
data class AvatarInfo(
    val name: String? = null,
    val bucketName: String? = null,
    val objectKey: String? = null,
    val phone: String? = null
)
