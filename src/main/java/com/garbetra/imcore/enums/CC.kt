/*
 * Message content type codes. The values skip numbers and include negatives, so an entry must be
 * found by comparing value, not by ordinal.
 */
package com.garbetra.imcore.enums

/**
 * 消息类型枚举
 * */enum class CC(val value: Int) {
    TEXT(1), PHOTO(2), FILE(3), AUDIO(4), VIDEO(5), LINK(6), EMOJI(7), AI_9090_UPDATE(8), AI_9090_END(
        9
    ),
    AI_9094(10), AI_9098_UPDATE(11), AI_9098_END(12), AI_9099_UPDATE(13), AI_9099_END(14),
    AI_9100(16), AI_9101_END(18), AI_9199_THINK(20), AI_9199_ANSWER(21), AI_9199_END(22),
    AI_9199_ERROR(23), ERROR(-1), FORWARD(2000), CALL(-444), NOTIFY(-7895331), SHARE_LIVE(400), SHARE_MOMENT(401)
}
