package com.ixlevel.whochat.imkit.chat.session.dialog

import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import org.junit.Assert.assertEquals
import org.junit.Test

/** Members are listed in the order of their names' pinyin, Latin names among them. */
class PinyinNameComparatorTest {
    @Test
    fun membersSortByThePinyinOfTheirNames() {
        val members = listOf("张伟", "阿明", "李娜", "Bob").map { ContactMemberData(it, null, null, null, it, null, null) }
        assertEquals(listOf("阿明", "Bob", "李娜", "张伟"), members.sortedWith(PinyinNameComparator()).map { it.showName })
    }
}
