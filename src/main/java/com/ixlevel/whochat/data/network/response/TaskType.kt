/*
 * Pairs each task kind with the string code held in type.
 */
package com.ixlevel.whochat.data.network.response

enum class TaskType(val type: String) {
    TaskSign("1"),
    TaskVideo("2"),
    TaskTxtImg("3"),
    TaskFile("4"),
    TaskQuestionnaire("5"),
    TaskTest("6"),
    TaskHomework("7")
}
