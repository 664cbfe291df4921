/*
 * Builds cache keys from Uris and appends the request's configuration key only for
 * android.resource Uris.
 */
package imageloader.keys

import android.content.ContentResolver
import android.net.Uri
import requests.RequestContext
import util.configurationKey

class UriCacheKeyer : Keyer {
    /**
     * The cast is unchecked, so data that is not a Uri throws ClassCastException.
     */
    override fun key(data: Any, request: RequestContext) = uriKey(data as Uri, request)
    fun uriKey(uri: Uri, request: RequestContext) = if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE)
        "$uri-${configurationKey(request.context.resources.configuration)}"
    else
        uri.toString()
}
