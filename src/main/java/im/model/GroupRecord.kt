package im.model

import com.garbetra.imcore.di.providers.iocal.entity.GroupEntity

/**
 * 群聊信息实体类
 *
 * @property gid String 群id
 * @property name String? 名称
 * @property createBy String? 拥有者
 * @property uidList List<String>? uid成员集合
 * @property needSilent Boolean? 是否全场禁言
 * @property bucketName String? 桶名
 * @property fileName String? 文件名
 * @property gtype String? 群类型
 * @property admins List<String>? 管理员
 * @property operators List<String>? 操作者
 * @property courseInfo CourseInfo? 群课程信息
 */
data class GroupRecord(
    val gid: String,
    val name: String?,
    val createBy: String?,
    val uidList: List<String>?,
    val needSilent: Boolean?,
    val bucketName: String?,
    val fileName: String?,
    val gtype: String?,
    val admins: List<String>?,
    val operators: List<String>?,
    val courseInfo: GroupEntity.CourseInfo?,

) {
    // 文本形式以 GroupEntity 为名
    override fun toString(): String =
        "GroupEntity(gid=$gid, name=$name, createBy=$createBy, uidList=$uidList, needSilent=$needSilent" +
            ", bucketName=$bucketName, fileName=$fileName, gtype=$gtype, admins=$admins, operators=$operators" +
            ", courseInfo=$courseInfo)"
}
