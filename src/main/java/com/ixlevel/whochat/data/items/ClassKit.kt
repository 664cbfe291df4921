/*
 * Class tool entries, each with a nullable icon drawable id and a nullable display name; all four
 * entries set both.
 */
package com.ixlevel.whochat.data.items

import androidx.annotation.IdRes
import app.res2.DrawableIds

enum class ClassKit(@IdRes val icon: Int?, val kitName: String?) {
    TASK(DrawableIds.icon_evaluation, "课堂任务"),
    HOMEWORK(DrawableIds.icon_homework, "作业"),
    QUESTIONNAIRE(DrawableIds.icon_organise_questionnaire, "群问卷"),
    CLASSDATA(DrawableIds.icon_courseware, "课程数据")
}
