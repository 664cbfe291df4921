package app.util

import java.net.URLEncoder

object TokenEncoder {
    /**
     * Makes the identity key safe as the last segment of the socket URL.
     */
    fun encode(key: String): String = URLEncoder.encode(key, "UTF-8")
}
