package im.model

/**
 * 用户实体类
 *
 * @property uid String 用户id
 * @property name String? 姓名
 * @property email String? 邮箱
 * @property phone String? 电话
 * @property avatarBucketName String? 头像所在桶名
 * @property avatarObjectKey String? 头像文件key
 * @property isStudent Boolean 是否是学生
 * @property roles List<String>? 该用户的角色
 */
data class UserRecord(
    val uid: String,
    val name: String?,
    val email: String?,
    val phone: String?,
    val avatarBucketName: String?,
    val avatarObjectKey: String?,
    var isStudent: Boolean,
    var roles: List<String>?
) {
    // 文本形式以 UserEntity 为名
    override fun toString(): String =
        "UserEntity(uid=$uid, name=$name, email=$email, phone=$phone, avatarBucketName=$avatarBucketName" +
            ", avatarObjectKey=$avatarObjectKey, isStudent=$isStudent, roles=$roles)"
}
