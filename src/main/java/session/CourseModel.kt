/*
 * Pairs a course record with its optional bound session, plus mutable flags for whether selection
 * is enabled and whether the item is selected.
 */
package session

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.Channel
import com.ixlevel.whochat.data.network.response.CourseBean

/**
 * 课程与其绑定的会话信息
 */
data class CourseModel(
    val courseBean: CourseBean,
    var sessionEntity: SessionEntity?,
    var selectEnabled: Boolean = false,
    var selected: Boolean = false,
) {

    companion object {
        /**
         * One shared fallback whose course and session both use the "ai-" prefixed FASTGPT channel
         * id; its var fields are mutable, so any change shows everywhere DEFAULT is used.
         */
        @JvmStatic
        val DEFAULT = CourseModel(
            CourseBean("ai-" + Channel.FASTGPT.value, "", "爪爪", null, null, null, null, null, null),
            SessionEntity(
                "ai-" + Channel.FASTGPT.value, "", null, false, false, 0, null, null, null, null, null,
                null, null, 0, false, 0, "爪爪", null, null
            )
        )
    }
}
