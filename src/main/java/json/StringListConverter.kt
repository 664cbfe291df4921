package json

import androidx.room.TypeConverter
import org.json.JSONArray

/** Keeps a list of strings in one column as a JSON array. */
class StringListConverter {
    @TypeConverter
    fun toJson(list: List<String>?): String? = list?.let { JSONArray(it).toString() }

    @TypeConverter
    fun fromJson(json: String?): List<String>? {
        if (json.isNullOrEmpty()) return null
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }
}
