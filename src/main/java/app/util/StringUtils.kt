package app.util

object StringUtils {
    /**
     * 截取字符串有空白
     *
     * @param str   被切割的原字符串
     * @param start start开始
     * @param end   end结束
     * @return replace with " "
     */
    fun sliceWithSpaces(str: String, start: Int, end: Int): String {
        // 如果 start 小于0，则从头算起
        val start: Int = if (start < 0) 0 else start

        // 如果 end 超出字符串的末尾，则到末尾结束
        val end: Int = if (end > str.length - 1) str.length - 1 else end
        // The whole inclusive range becomes one space, e.g. "abcdef" with 1 and 3 gives "a ef".
        return str.replaceRange(start..end, " ")
    }
}
