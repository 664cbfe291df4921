package json

import com.garbetra.base.utils.toJSONObject
import com.garbetra.imlib.di.providers.moshi
import com.squareup.moshi.Moshi
import org.json.JSONObject

/** JSON to and from objects through the shared Moshi setup. */
object JsonUtils {
    private val shared: Moshi by lazy { moshi() }

    fun getMoshi(): Moshi = shared

    fun <T> fromJson(json: String, type: Class<T>): T? = shared.adapter(type).fromJson(json)

    fun toJson(value: Any): String = shared.adapter(value.javaClass).toJson(value)

    /** Null for null, empty or malformed text. */
    fun toJsonObject(json: String?): JSONObject? = json.toJSONObject()
}
