/*
 * Room converters that store a message's FileInfo list in one column as a JSON array, each entry
 * an object of its four fields.
 */
package json

import androidx.room.TypeConverter
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity.FileInfo
import org.json.JSONArray
import org.json.JSONObject

/** Keeps a message's file list in one column as a JSON array of objects. */
class FileInfoConverter {
    @TypeConverter
    fun toJson(list: List<FileInfo>?): String? = list?.let {
        // A null field is left out of the object, since JSONObject.put with a null value removes
        // the key.
        JSONArray(it.map { info ->
            JSONObject().put("bocketName", info.bocketName).put("objtctKey", info.objtctKey)
                .put("sdUri", info.sdUri).put("sdPath", info.sdPath)
        }).toString()
    }

    @TypeConverter
    fun fromJson(json: String?): List<FileInfo>? {
        if (json.isNullOrEmpty()) return null
        val array = JSONArray(json)
        return List(array.length()) {
            val o = array.getJSONObject(it)
            // optString returns an empty string for a missing key and ifEmpty maps it back to
            // null, so a stored empty string also reads back as null.
            FileInfo(o.optString("bocketName").ifEmpty { null }, o.optString("objtctKey").ifEmpty { null },
                o.optString("sdUri").ifEmpty { null }, o.optString("sdPath").ifEmpty { null })
        }
    }
}
