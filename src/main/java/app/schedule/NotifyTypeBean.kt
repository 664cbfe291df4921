package app.schedule

/**
 * 创建日程，提醒-->下拉选择框
 */
data class NotifyTypeBean(val index: Int, val text: String, var isSelected: Boolean)
