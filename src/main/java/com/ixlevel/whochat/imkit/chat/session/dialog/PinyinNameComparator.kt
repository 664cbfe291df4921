/*
 * Orders contact members by display name converted to lowercased pinyin, falling back to the raw
 * name if conversion throws, so Chinese names sort alphabetically by sound.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import com.github.promeg.pinyinhelper.Pinyin
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData

class PinyinNameComparator : Comparator<ContactMemberData> {
    override fun compare(first: ContactMemberData, second: ContactMemberData): Int {
        val firstName = runCatching { Pinyin.toPinyin(first.showName, "").lowercase() }.getOrElse { first.showName }
        val secondName = runCatching { Pinyin.toPinyin(second.showName, "").lowercase() }.getOrNull() ?: second.showName
        return compareValues(firstName, secondName)
    }
}
