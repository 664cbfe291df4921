package app.extensions

import com.garbetra.imcore.enums.Roles

/**
 * Tells students and teachers apart by the role types (Roles.type as a string) a user holds.
 */
object RoleChecker {
    fun isStudent(roles: List<String>?): Boolean =
        hasRole(roles, Roles.HAERBING_STUDENT, Roles.YANTAI_STUDENT)

    fun isTeacher(roles: List<String>?): Boolean =
        hasRole(roles, Roles.YANTAI_TEACHER_GIVE_LESSON, Roles.HAERBING_TEACHER_GIVE_LESSON)

    private fun hasRole(roles: List<String>?, vararg wanted: Roles): Boolean =
        roles?.any { role -> wanted.any { it.type.toString() == role } } == true
}
