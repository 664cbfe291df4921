package com.ixlevel.whochat.data.network.dto

/**
 * 问题类型
 * @param type 问题类型(1:单选题,2:多选题,3:主观题)
 */
enum class QuestionType(val type: Int) {
    /**
     * Use type, not ordinal: ordinals start at 0 while type starts at 1.
     */
    ChoiceSingle(1),
    ChoiceMulti(2),
    ContentAnswer(3)
}
