package sorting

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin

/**
 * The letter index of a member list: each row's letter is the first letter of its sort key's
 * pinyin ("#" when that is no letter A-Z); the side bar jumps to a letter, and the floating title
 * shows the letter of the first visible row.
 */
class SortHelper {
    private var items: List<ContactMemberItem> = emptyList()

    /** Marks the first row of each letter to show its header; answers the letters in list order. */
    fun buildIndex(list: List<ContactMemberItem>): List<String> {
        items = list
        var last: String? = null
        for (item in list) {
            item.header = letterOf(item.sortKey)
            item.showHeader = item.header != last
            last = item.header
        }
        return list.map { it.header }.distinct()
    }

    fun scrollToLetter(pos: Int, letter: String, list: RecyclerView) {
        val index = items.indexOfFirst { it.header == letter }
        if (index < 0) return
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    fun onScrolled(list: RecyclerView, container: View, title: TextView) {
        val first = (list.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val item = items.getOrNull(first)
        container.visibility = if (item == null) View.GONE else View.VISIBLE
        item?.let { title.text = it.header }
    }

    private fun letterOf(key: String): String {
        val c = key.firstOrNull() ?: return "#"
        val letter = Pinyin.toPinyin(c.toString(), "").firstOrNull()?.uppercaseChar() ?: return "#"
        return if (letter in 'A'..'Z') letter.toString() else "#"
    }
}
