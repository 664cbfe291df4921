package timeformat

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Times and durations as the chat, voice and live screens show them. */
class TimeFormatterTest {
    @Test
    fun durationsAndClocks() {
        assertEquals("1'2'5''", TimeFormatter.formatDuration(3725))
        assertEquals("1'", TimeFormatter.formatDuration(3600))
        assertEquals("0''", TimeFormatter.formatDuration(0))
        assertEquals("25:01:01", TimeFormatter.formatClock(90061))
        assertEquals("02:05", TimeFormatter.formatShortClock(125))
    }

    @Test
    fun sessionTimesSayTodayYesterdayOrTheDate() {
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 5) }
        assertEquals("今天 09:05", TimeFormatter.formatSessionTime(today.timeInMillis))
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        assertEquals("昨天 09:05", TimeFormatter.formatSessionTime(yesterday.timeInMillis))
        val lastYear = (today.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        assertTrue(TimeFormatter.formatListTime(lastYear.timeInMillis).startsWith("${lastYear[Calendar.YEAR]}年"))
    }
}
