package chat.event

/** Told when the user's list of course groups has changed. */
interface CourseGroupListener {
    fun onCourseGroupChanged()
}
